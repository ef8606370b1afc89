/*
 * Offers two choices, the music picker and the equalizer, through two image buttons. Each button
 * opens its activity and finishes this one, and back is passed to ADpps.onBackActivity with
 * MenuActivity as the target.
 */
package com.belmerix.volumenequalizer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

public class SOptionsActivity extends ActivityADpps implements View.OnClickListener{

    private ImageView bt1,bt2;
    /**
     * One flag covers both buttons: after the first tap neither button launches anything until the
     * activity is recreated, so a quick double tap opens only one screen.
     */
    private boolean ha_pulsado=false;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soptions);

        //BANNER AquIIIIIIIIIIIIIIIIIIIII
        setBanner(R.id.hueco_banner);

        ha_pulsado=false;

        //Ubicación de los botones
        bt1=findViewById(R.id.iv_bt1_choose);
        bt2=findViewById(R.id.iv_bt2_eq);

        //Click
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            //Musica
            case R.id.iv_bt1_choose:
                if(!ha_pulsado) {
                    ha_pulsado = true;
                    lanza_musica();
                }
                break;
            //Ecualizador
            case R.id.iv_bt2_eq:
                if(!ha_pulsado) {
                    ha_pulsado = true;
                    lanza_ecualizador();
                }
                break;
        }
    }




    public void lanza_musica() {
        startActivity(new Intent(this, MusicActivity.class));
        finish();
    }

    public void lanza_ecualizador(){
        startActivity(new Intent(this, EqualizerActivity.class));
        finish();
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the back press goes only through
        // ADpps.onBackActivity.
        ADpps.onBackActivity(this,MenuActivity.class, null);
    }
}
