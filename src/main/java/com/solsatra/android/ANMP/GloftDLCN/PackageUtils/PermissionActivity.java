package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks the system for the permission named by the extra permissionType and finishes with 1 when
 * it is granted and 2 when it is denied, handing permissionType back.
 */
public class PermissionActivity extends Activity {
    private String permissionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionType = getIntent().getStringExtra("permissionType");
        requestPermissions(new String[] { permissionType }, 700);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        setResult(granted ? 1 : 2, new Intent().putExtra("permissionType", permissionType));
        finish();
    }
}
