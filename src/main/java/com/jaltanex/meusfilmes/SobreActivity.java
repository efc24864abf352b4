/*
 * Shows the installed app's version name together with the database version held in
 * GlobalVariables.
 */
package com.jaltanex.meusfilmes;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class SobreActivity extends AppCompatActivity {

    private TextView versao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);

        try
        {
            // If this lookup throws NameNotFoundException, the error is printed and the version
            // label keeps whatever text the layout gives it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            versao = (TextView) findViewById(R.id.textViewVersao);
            versao.setText("Versão: "+version + " ("+GlobalVariables.versaoBD+")");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

    }
}
