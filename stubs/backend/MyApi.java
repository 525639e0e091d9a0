package backend;

/** Backend stand-in, my pages: face photos, likes list, footprints, tags and brands, real name, password, balance (J25-J31) paths. */
public class MyApi {

    static void register() {
    }
}
