package backend;

/** Backend stand-in, orders, group orders, works and photographers (J15-J19, J22-J24) paths. */
public class OrderApi {

    static void register() {
    }
}
