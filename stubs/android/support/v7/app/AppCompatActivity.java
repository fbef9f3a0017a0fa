/*
 * Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves: the framework's
 * own action bar takes the toolbar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar)
    {
        setActionBar(toolbar);
    }

    /**
     * Returns the framework's ActionBar, unlike appcompat, whose getSupportActionBar returns its
     * own ActionBar class.
     */
    public ActionBar getSupportActionBar()
    {
        return getActionBar();
    }
}
