/*
 * Backend stand-in routes (see Backend.java) for the poverty-aid module.
 */
package backend;

final class ApiSupport {

    private ApiSupport() {
    }

    static void register(Backend backend) {
    }
}
