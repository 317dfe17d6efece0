/*
 * Base activity that receives its layout resource through the constructor and treats the home (up)
 * button as a call to close(), which finishes the activity unless a subclass overrides it.
 */
package nl.prinelia.sightreadingtrainer;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    
    public BaseActivity(int layoutResId) {
        super(layoutResId);
    }

    public void close() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
}
