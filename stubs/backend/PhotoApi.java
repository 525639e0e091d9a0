package backend;

/** Backend stand-in, folders, photo files, likes/collections, photo buying (J20-J21) paths. */
public class PhotoApi {

    static void register() {
    }
}
