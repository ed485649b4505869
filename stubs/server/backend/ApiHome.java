/*
 * Backend stand-in routes (see Backend.java) for the home tab's columns, index pages, topics and sub-columns.
 */
package backend;

final class ApiHome {

    private ApiHome() {
    }

    static void register(Backend backend) {
    }
}
