// Stands in for Android Architecture Components (android.arch.lifecycle).
package android.arch.lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

public class AndroidViewModel extends ViewModel {
    private final Application application;

    public AndroidViewModel(@NonNull Application application) {
        this.application = application;
    }

    @NonNull
    public <T extends Application> T getApplication() {
        return (T) application;
    }
}
