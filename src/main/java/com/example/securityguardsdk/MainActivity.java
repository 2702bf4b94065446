/*
 * Activity with no layout or logic of its own; onCreate only defers to the base Activity.
 */
package com.example.securityguardsdk;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
