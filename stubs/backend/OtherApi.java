package backend;

/** Backend stand-in, map, repair, safety records, tasks (J32-J38) paths. */
public class OtherApi {

    static void register() {
    }
}
