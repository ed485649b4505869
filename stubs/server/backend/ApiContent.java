/*
 * Backend stand-in routes (see Backend.java) for news details, comments, replies, likes and favourites.
 */
package backend;

final class ApiContent {

    private ApiContent() {
    }

    static void register(Backend backend) {
    }
}
