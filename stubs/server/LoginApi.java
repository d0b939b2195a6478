// Stands in for the app's server: the answers for login and registration, kept in Api's memory.
package server;

final class LoginApi {
    private LoginApi() {
    }

    static void register(Api api) {
    }
}
