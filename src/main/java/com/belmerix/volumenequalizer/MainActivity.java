/*
 * Entry screen with a banner slot and a start button that opens MenuActivity and finishes itself;
 * back exits the app through ADpps.exitApp. When the launch intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes at once without building its layout.
 */
package com.belmerix.volumenequalizer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.MainADpps;

public class MainActivity extends MainADpps implements View.OnClickListener{


    private ImageView bt_start;
    /**
     * Set on the first press of start so MenuActivity is launched only once.
     */
    private boolean ha_pulsado=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flags =getIntent().getFlags();

        // On this path setContentView and the listener setup are skipped, so bt_start stays null
        // and no click can reach onClick.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_main);
            setBanner(R.id.hueco_banner);

            ha_pulsado = false; // para evitar doble pulsación

            //inicializar botones
            bt_start = findViewById(R.id.bt_start);

            //asignar botones al clic
            bt_start.setOnClickListener(this);

        }

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bt_start:
                if(!ha_pulsado) {
                    ha_pulsado = true;
                    lanza_menu();
                }
                break;
            default:
                break;
        }
    }


    //esta funcion se ejecuta cuando se aprieta el boton
    public void lanza_menu(){
        startActivity(new Intent(MainActivity.this, MenuActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        ADpps.exitApp(this);
    }

}
