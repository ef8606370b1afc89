/*
 * Menu with three image buttons that open VolumenActivity, SOptionsActivity or InfoActivity. Each
 * launch method starts its screen and finishes the menu, so the menu does not stay in the back
 * stack. The back key returns to MainActivity through ADpps.onBackActivity.
 */
package com.belmerix.volumenequalizer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

public class MenuActivity extends ActivityADpps implements View.OnClickListener {


    private ImageView bt1, bt2,bt3;

    /**
     * One flag guards all three buttons. After the first press of any of them, every later tap on
     * any button is ignored, so only one screen is launched.
     */
    private boolean ha_pulsado=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setBanner(R.id.hueco_banner);

        ha_pulsado=false; // para evitar doble pulsación

        //inicializar botones
        bt1=findViewById(R.id.iv_bt1_booster);
        bt2=findViewById(R.id.iv_bt2_sound);
        bt3=findViewById(R.id.iv_bt3_info);

        //asignar botones al clic
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);

    }


    /**
     * Each case checks the shared flag before launching, so a second tap during the transition
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_bt1_booster:
                if(!ha_pulsado) {
                    ha_pulsado = true;
                    lanza_volumen();
                }
                break;
            case R.id.iv_bt2_sound:
                if(!ha_pulsado) {
                    ha_pulsado = true;
                    lanza_soptions();
                }
                break;
                case R.id.iv_bt3_info:
                    if(!ha_pulsado) {
                        ha_pulsado = true;
                        lanza_info();
                    }
                break;
            default:
                break;
        }
    }


    //esta funcion se ejecuta cuando se aprieta el boton
    public void lanza_volumen(){
        startActivity(new Intent(MenuActivity.this, VolumenActivity.class));
        finish();
    }

    public void lanza_info(){
        startActivity(new Intent(MenuActivity.this,InfoActivity.class));
        finish();
    }

    public void lanza_soptions(){
        startActivity(new Intent(MenuActivity.this,SOptionsActivity.class));
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back is handed to ADpps with MainActivity as the screen to return to; no extras are
        // passed.
        ADpps.onBackActivity(MenuActivity.this,MainActivity.class,null);
    }

}
