// Stands in for the app's server: the answers for chat, gifts and guards, kept in Api's memory.
package server;

final class ChatApi {
    private ChatApi() {
    }

    static void register(Api api) {
    }
}
