// Stands in for the app's server: the answers for profile, report, share, VIP, task centre, pop-ups and app config, kept in Api's memory.
package server;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(Api api) {
    }
}
