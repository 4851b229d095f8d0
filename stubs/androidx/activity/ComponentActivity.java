package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public class ComponentActivity extends Activity {
    private static final int FIRST_REQUEST_CODE = 0xF000;
    private final List<Object[]> registrations = new ArrayList<>();

    /**
     * Each launch starts the contract's intent for a result; the result goes to the callback.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        final int requestCode = FIRST_REQUEST_CODE + registrations.size();
        registrations.add(new Object[] { contract, callback });
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(ComponentActivity.this, input), requestCode);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index >= 0 && index < registrations.size()) {
            Object[] registration = registrations.get(index);
            ((ActivityResultCallback<Object>) registration[1]).onActivityResult(((ActivityResultContract<?, ?>) registration[0]).parseResult(resultCode, data));
        }
    }
}
