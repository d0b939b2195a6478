// Stands in for the app's server: the answers for the assassin tree's features: chat rooms, add friend, map, likes, visitors, discovery, kept in Api's memory.
package server;

final class AssassinApi {
    private AssassinApi() {
    }

    static void register(Api api) {
    }
}
