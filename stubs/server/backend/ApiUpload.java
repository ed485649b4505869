/*
 * Backend stand-in routes (see Backend.java) for uploads, news tips and the tip-off feed.
 */
package backend;

final class ApiUpload {

    private ApiUpload() {
    }

    static void register(Backend backend) {
    }
}
