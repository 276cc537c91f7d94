/*
 * Shows the name of the package whose id matches the string extra "package_id", in a single
 * TextView that fills the screen.
 */
package com.poursoleiman.mehdi.leitner.Pages;

import android.os.Bundle;
import android.widget.TextView;

import v4.PackageInfo;

/**
 * Shows the package that the "package_id" extra names.
 */
public class BuyPackagesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageId = getIntent().getStringExtra("package_id");
        TextView packageName = new TextView(this);
        for (PackageInfo packageInfo : PackageInfo.packages.values()) {
            // Ids are compared as strings because the extra is a string and PackageInfo.id is an
            // int; a missing extra or no match leaves the view empty.
            if (("" + packageInfo.id).equals(packageId)) {
                packageName.setText(packageInfo.name);
            }
        }
        setContentView(packageName);
    }
}
