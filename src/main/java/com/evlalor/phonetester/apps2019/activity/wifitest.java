package com.evlalor.phonetester.apps2019.activity;

import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.otherclass.UsuariosSQLiteHelper;

/**
 * Wi-Fi test: state, SSID, signal, link speed and IP, and a button that turns Wi-Fi on or off.
 * A notice on how the test works shows until its OK is pressed once; the flag lives in the
 * helper's database and is loaded into anuncio.
 */
public class wifitest extends BaseActivity {

    /**
     * 1 while the notice is still to be shown, 0 once it has been read.
     */
    public static int anuncio = 1;
    WifiManager wifiManager;
    UsuariosSQLiteHelper usdbh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_check);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        Button btnCheck = findViewById(R.id.btnCheck);
        btnCheck.setText(R.string.wifi_on_off);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
                showWifi();
            }
        });
        showWifi();

        usdbh = new UsuariosSQLiteHelper(this, "DBwifi", null, 1);
        if (!usdbh.CompruebaBD()) {
            usdbh.Insertar(1);
        }
        usdbh.cargausuario();
        if (anuncio == 1) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.wifi_notice)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            usdbh.Insertar(0);
                        }
                    })
                    .show();
        }
    }

    void showWifi() {
        WifiInfo info = wifiManager.getConnectionInfo();
        tvInfo.setText(getString(R.string.wifi_info,
                getString(wifiManager.isWifiEnabled() ? R.string.on : R.string.off), info.getSSID(),
                info.getRssi(), info.getLinkSpeed(), Formatter.formatIpAddress(info.getIpAddress())));
    }
}
