/*
 * Lets the user pick one of five looping background tracks, shows a check on the chosen row and
 * plays that track while the screen is visible. onCreate reads the saved choice from the "musica"
 * preference (default 1), wires the five rows to onClick and marks the saved row. onResume starts
 * the track and onPause releases the player. A row tap moves the check, saves the number back to
 * "musica" and restarts playback with the new track. The done image opens SOptionsActivity and
 * closes this screen.
 */
package com.belmerix.volumenequalizer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

public class MusicActivity extends ActivityADpps implements View.OnClickListener{

    private ImageView done;
    /**
     * Set on the first done tap so that further taps before the screen closes do not start
     * SOptionsActivity a second time; onCreate resets it.
     */
    private boolean ha_pulsado=false;
    private ImageView ch1;
    private ImageView ch2;
    private ImageView ch3;
    private ImageView ch4;
    private ImageView ch5;
    private LinearLayout ll_m1;
    private LinearLayout ll_m2;
    private LinearLayout ll_m3;
    private LinearLayout ll_m4;
    private LinearLayout ll_m5;
    /**
     * Selected track number, 1 to 5; onCreate replaces the initial 0 with the stored value, and
     * onResume plays only when it is not 0.
     */
    private int marcado=0;
    /**
     * The player currently looping the track; DetenerReproduccion sets it to null after releasing
     * it.
     */
    MediaPlayer player;
    boolean reproduciendo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        //BANNER AquIIIIIIIIIIIIIIIIIIIII
        setBanner(R.id.hueco_banner);

        ha_pulsado=false;

        //Leemos la configuración en caso que la hubiera
        marcado = PreferenceManager.getDefaultSharedPreferences(this).getInt("musica",1);

        //Ubicaciones de la imagenes
        done=findViewById(R.id.iv_done_music);

        //Pulsación en done
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ha_pulsado) {
                    ha_pulsado=true;
                    lanza_soptions();
                }
            }
        });


        //Obtención de los checks
        ch1=findViewById(R.id.iv_check1);
        ch2=findViewById(R.id.iv_check2);
        ch3=findViewById(R.id.iv_check3);
        ch4=findViewById(R.id.iv_check4);
        ch5=findViewById(R.id.iv_check5);

        //Obtener los bloques
        ll_m1=findViewById(R.id.ll_music1);
        ll_m2=findViewById(R.id.ll_music2);
        ll_m3=findViewById(R.id.ll_music3);
        ll_m4=findViewById(R.id.ll_music4);
        ll_m5=findViewById(R.id.ll_music5);

        //Click en los bloques
        ll_m1.setOnClickListener(this);
        ll_m2.setOnClickListener(this);
        ll_m3.setOnClickListener(this);
        ll_m4.setOnClickListener(this);
        ll_m5.setOnClickListener(this);

        // Runs last because establece_check needs ch1 to ch5 already found; a stored 3, for
        // example, puts the check on ch3.
        establece_check(marcado);
    }


    /**
     * Builds a player for the raw resource musicaN, where N is num_music, and starts it; on
     * completion it releases that player and calls itself with the same number, so the track loops
     * until DetenerReproduccion.
     */
    private void reproduce_sonido(final int num_music){
        reproduciendo=true;
        // vacio keeps the freshly built player so player is not null before a branch runs; when a
        // branch assigns a created player, vacio is released because nothing uses it any more.
        MediaPlayer vacio = player = new MediaPlayer();
        try {

            if(num_music==1){
                // getIdentifier looks the raw resource up by name, so num_music 2 resolves to
                // musica2.
                player = MediaPlayer.create(MusicActivity.this,getResources().getIdentifier("musica1", "raw", getPackageName()));
            }
            else if(num_music==2) {
                player = MediaPlayer.create(MusicActivity.this,getResources().getIdentifier("musica2", "raw", getPackageName()));
            }
            else if(num_music==3) {
                player = MediaPlayer.create(MusicActivity.this,getResources().getIdentifier("musica3", "raw", getPackageName()));
            }
            else if(num_music==4) {
                player = MediaPlayer.create(MusicActivity.this,getResources().getIdentifier("musica4", "raw", getPackageName()));
            }
            else if(num_music==5) {
                player = MediaPlayer.create(MusicActivity.this,getResources().getIdentifier("musica5", "raw", getPackageName()));
            }
            if (player != vacio) {
                vacio.release();
            }

            player.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }

        player.start();

        //Cuando ha terminado lo relleno
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // This parameter is the finished instance and shadows the field; it is released
                // before the recursive call builds the next player.
                player.release();
                reproduce_sonido(num_music);
            }
        });

    }


    /**
     * Releases the current player and clears the field so the next reproduce_sonido starts fresh;
     * when player is already null, only the flag changes.
     */
    public void DetenerReproduccion () {
        if (player != null) {
            player.release();
            player = null;
        }
        reproduciendo=false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        DetenerReproduccion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts from the beginning on every return to the screen, pairing with the
        // release in onPause.
        if(marcado!=0) {
            reproduce_sonido(marcado);
        }
    }


    //Pone el check en donde queramos
    public void establece_check(int i){
        desmarca_todos();
        switch(i){
            case 1: ch1.setImageResource(R.mipmap.check); break;
            case 2: ch2.setImageResource(R.mipmap.check); break;
            case 3: ch3.setImageResource(R.mipmap.check); break;
            case 4: ch4.setImageResource(R.mipmap.check); break;
            case 5: ch5.setImageResource(R.mipmap.check); break;
        }
    }

    //SE desmarcan todos
    public void desmarca_todos(){
        ch1.setImageResource(R.mipmap.uncheck);
        ch2.setImageResource(R.mipmap.uncheck);
        ch3.setImageResource(R.mipmap.uncheck);
        ch4.setImageResource(R.mipmap.uncheck);
        ch5.setImageResource(R.mipmap.uncheck);
    }

    @Override
    public void onClick(View v) {

        // Maps the tapped row to its track number; any other view leaves marcado unchanged.
        switch(v.getId()) {
            case R.id.ll_music1: marcado=1; break;
            case R.id.ll_music2: marcado=2; break;
            case R.id.ll_music3: marcado=3; break;
            case R.id.ll_music4: marcado=4; break;
            case R.id.ll_music5: marcado=5; break;
        }

        //Establecemos y guardamos
        establece_check(marcado);
        // VolumenActivity reads the same "musica" key in its onCreate, so this choice becomes its
        // background track too.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("musica",marcado).apply();

        //Detener la reproducción en curso y lanzamos la nueva
        DetenerReproduccion();
        // DetenerReproduccion just above releases the old player, so the previous track stops
        // before this call replaces the field.
        reproduce_sonido(marcado);


    }


    /**
     * Opens SOptionsActivity and finishes this screen so it does not stay beneath it; onPause then
     * stops the music.
     */
    public void lanza_soptions(){
        startActivity(new Intent(this, SOptionsActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back goes only through ADpps.onBackActivity, with
        // SOptionsActivity as the target.
        ADpps.onBackActivity(this,SOptionsActivity.class, null);
    }
}
