package backend;

/** Backend stand-in, main screen, square tab and my page (issue J07-J14) paths. */
public class MainApi {

    static void register() {
    }
}
