// Stands in for the app's server: the answers for matching, calls, cards, declarations and exposure, kept in Api's memory.
package server;

final class CallApi {
    private CallApi() {
    }

    static void register(Api api) {
    }
}
