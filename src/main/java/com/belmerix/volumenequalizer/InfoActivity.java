/*
 * Info screen with a banner slot and a done button, both leading back to MenuActivity. The button
 * starts MenuActivity and finishes this one, and the back key goes through ADpps.onBackActivity
 * instead.
 */
package com.belmerix.volumenequalizer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

public class InfoActivity extends ActivityADpps implements View.OnClickListener {


    private ImageView done;

    /**
     * Set on the first press of done, so repeated taps cannot start MenuActivity more than once
     * while this activity is finishing.
     */
    private boolean ha_pulsado=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setBanner(R.id.hueco_banner);

        ha_pulsado=false; // para evitar doble pulsación

        //inicializar botones
        done=findViewById(R.id.iv_done_info);

        //asignar botones al clic
        done.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_done_info:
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
        startActivity(new Intent(InfoActivity.this, MenuActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to ADpps, which is given MenuActivity as the screen to return to.
        ADpps.onBackActivity(this,MenuActivity.class,null);
    }
}
