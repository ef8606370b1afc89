/*
 * Plays one of five bundled tracks over and over and shapes the sound with an Equalizer bound to
 * the player's audio session. The user changes it either by dragging five vertical sliders or by
 * picking one of six presets. Slider progress, read on a 0–100 scale, is the shared state.
 * load_ecualiza copies it into each new Equalizer, and onProgressChanged pushes each change into
 * the matching band. A new MediaPlayer has a new session, so reproduce_sonido must be followed by
 * load_ecualiza. The volume keys are taken over to set the music stream level and drive an
 * animated level display.
 */
package com.belmerix.volumenequalizer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;
import com.belmerix.volumenequalizer.apptools.VerticalSeekBar;

public class EqualizerActivity extends ActivityADpps implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    //******************+ VARIABLES
    private ImageView bt_donep;
    /**
     * Six preset buttons; desactiva_botones shows all of them off, and onClick then lights only
     * the chosen one.
     */
    private ImageView bt_normal, bt_pop, bt_tecno, bt_dance, bt_clasico,bt_rock;

    /**
     * Track number read from the "musica" preference; reproduce_sonido loads the raw resources
     * musica1 to musica5 for the values 1 to 5.
     */
    private int marcado = 0; //MUSICA
    MediaPlayer player;
    /**
     * True from reproduce_sonido until DetenerReproduccion; onResume starts playback only when it
     * is false.
     */
    boolean reproduciendo;
    /**
     * Set on the first press of the done button, so SOptionsActivity is launched at most once from
     * this instance.
     */
    private boolean ha_pulsado=false;

    /**
     * Null until the first load_ecualiza; each later call releases it and replaces it with one on
     * the current player's session.
     */
    Equalizer eq = null;
    /**
     * 0 and 100 are only starting values; load_ecualiza overwrites both with the device's band
     * level range.
     */
    int min_level = 0; //rangos de cada deslizador, en milibels
    int max_level = 100;
    private boolean aux = false;  //auxiliar


    private ImageView mi_display;
    private AnimationDrawable animBarra;
    /**
     * Volume index of the music stream as this activity tracks it; it is seeded 200 ms after
     * onCreate and then changed only by the volume keys.
     */
    int progreso_nivel;
    AudioManager am_multimedia;
    /**
     * esta_animando_50 and esta_animando_90 let establece_nivel_display skip reloading an
     * animation that is already showing.
     */
    boolean esta_animando_20, esta_animando_50, esta_animando_90, esta_animando_extra_mov;


    /**
     * Five slider views always exist. num_sliders is the device's band count, so the loops stop at
     * whichever is smaller; bands past the fifth get no slider.
     */
    int MAX_SLIDERS = 5;
    VerticalSeekBar[] sliders = new VerticalSeekBar[MAX_SLIDERS];
    int num_sliders = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        setBanner(R.id.hueco_banner);

        ha_pulsado=false;

        //lee las preferencias de musica elegida
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        marcado = prefs.getInt("musica", 1);  // 1 es la elegida por defecto en el color
        // Playback starts before the sliders are built because load_ecualiza, further down, needs
        // a non-null player.
        reproduce_sonido(marcado);

        //inicializar sliders
        sliders[0] = new VerticalSeekBar(this);
        sliders[1] = new VerticalSeekBar(this);
        sliders[2] = new VerticalSeekBar(this);
        sliders[3] = new VerticalSeekBar(this);
        sliders[4] = new VerticalSeekBar(this);
        //los cinco deslizadores, uno al lado del otro
        LinearLayout ll_sliders = findViewById(R.id.ll_sliders);
        for (VerticalSeekBar slider : sliders) {
            // Width 0 with weight 1 makes the five sliders share the row equally.
            ll_sliders.addView(slider, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        //inicializar botones
        bt_donep = findViewById(R.id.iv_done_eq);
        bt_donep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ha_pulsado) {
                    ha_pulsado = true;
                    lanza_soptions();
                }
            }
        });
        bt_normal = findViewById(R.id.eq_bt1);
        bt_pop = findViewById(R.id.eq_bt2);
        bt_tecno = findViewById(R.id.eq_bt3);
        bt_dance = findViewById(R.id.eq_bt4);
        bt_clasico = findViewById(R.id.eq_bt5);
        bt_rock = findViewById(R.id.eq_bt6);

        //display
        mi_display=findViewById(R.id.display_eq);

        //asignar botones
        bt_normal.setOnClickListener(this);
        bt_pop.setOnClickListener(this);
        bt_tecno.setOnClickListener(this);
        bt_dance.setOnClickListener(this);
        bt_clasico.setOnClickListener(this);
        bt_rock.setOnClickListener(this);

        sliders[0].setThumbOffset(0);
        sliders[1].setThumbOffset(0);
        sliders[2].setThumbOffset(0);
        sliders[3].setThumbOffset(0);
        sliders[4].setThumbOffset(0);

        // load_ecualiza needs the player and reads slider progress, so it must follow both.
        // updateSliders then moves the sliders to the new Equalizer's levels, and the normal
        // preset finally sets all five to 50.
        load_ecualiza();
        updateSliders();
        //fija el ecualizador por defecto en modo normal 50%
        establece_ecualizador_predef(50, 50, 50, 50, 50);
        // All buttons go off first and then normal is lit, which marks normal as the active
        // preset.
        desactiva_botones();
        bt_normal.setImageResource(R.mipmap.bt1_normal_on);

        //DISPLAY NIVEL VOLUMEN

        //gestiona el nivel inicial del AUDIO


        am_multimedia = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        // After 200 ms, reads the music volume into progreso_nivel, writes the same value back,
        // clears the animation flags and draws the display for that level.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progreso_nivel = am_multimedia.getStreamVolume(AudioManager.STREAM_MUSIC);
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);
                esta_animando_20 = false;
                esta_animando_50 = false;
                esta_animando_90 = false;
                esta_animando_extra_mov = false;
                establece_nivel_display();

            }
        }, 200);




    }//del ONCREATE


    private void desactiva_botones() {
        bt_normal.setImageResource(R.mipmap.bt1_normal_off);
        bt_pop.setImageResource(R.mipmap.bt2_pop_off);
        bt_tecno.setImageResource(R.mipmap.bt3_techno_off);
        bt_dance.setImageResource(R.mipmap.bt4_dance_off);
        bt_clasico.setImageResource(R.mipmap.bt5_classic_off);
        bt_rock.setImageResource(R.mipmap.bt6_rock_off);

    }

    /**
     * Maps each band's millibel level to progress as level*100/(max_level-min_level)+50, which
     * centres 0 at 50. For a range of -1500..1500, a level of 600 gives 600*100/3000+50 = 70. If
     * eq is null every band shows 50. Before load_ecualiza, num_sliders is 0, so nothing moves.
     */
    public void updateSliders() {
        for(int band = 0; band < num_sliders && band < MAX_SLIDERS; ++band) {
            int level = eq != null ? eq.getBandLevel((short) band) : 0;
            int progress = (level * 100) / (max_level - min_level) + 50;
            sliders[band].setProgress(progress);
        }
    }


    /**
     * Applies a preset as five slider positions from band 0 to band 4, on the 0–100 progress scale
     * where 50 is the midpoint.
     */
    public void establece_ecualizador_predef(int nivel1, int nivel2, int nivel3, int nivel4, int nivel5) {
        sliders[0].setProgressAndThumb(nivel1);
        sliders[1].setProgressAndThumb(nivel2);
        sliders[2].setProgressAndThumb(nivel3);
        sliders[3].setProgressAndThumb(nivel4);
        sliders[4].setProgressAndThumb(nivel5);
    }


    private void load_ecualiza() {


        // Each call builds a new Equalizer on the current player's session, so player must be
        // non-null here. The one it replaces is released.
        if (eq != null) {
            eq.release();
        }
        // Priority 0, bound to the session of whatever player is current.
        eq =  new Equalizer(0, player.getAudioSessionId());
        if (eq != null) {
            eq.setEnabled(true);
            // The band count and level range come from the device, so the conversions follow the
            // hardware rather than the starting 0..100.
            num_sliders = eq.getNumberOfBands();
            short[] range = eq.getBandLevelRange();
            min_level = range[0];
            max_level = range[1];

            // This is the inverse of updateSliders: progress p becomes min_level +
            // p*(max_level-min_level)/100. With -1500..1500, p = 50 gives 0 and p = 100 gives
            // 1500. The listener is attached only to sliders that have a band.
            for (int band = 0; band < num_sliders && band < MAX_SLIDERS; ++band) {
                sliders[band].setOnSeekBarChangeListener(this);
                // A new Equalizer starts flat, so it takes the levels that the sliders show.
                eq.setBandLevel((short) band, (short) (min_level + (sliders[band].getProgress() * (max_level - min_level)) / 100));
            }
        }
    }


    /**
     * Starts the track numbered musica and makes it the current player. A bare MediaPlayer is
     * assigned first so that player is non-null. For 1 to 5, MediaPlayer.create supplies the
     * player for the matching raw resource. Exceptions inside the try block are only printed, and
     * start runs afterwards either way.
     */
    private void reproduce_sonido(final int musica) {
        reproduciendo = true;
        MediaPlayer vacio = player = new MediaPlayer();

        try {

            if (musica == 1) {
                player = MediaPlayer.create(this, getResources().getIdentifier("musica1", "raw", getPackageName()));
            } else if (musica == 2) {
                player = MediaPlayer.create(this, getResources().getIdentifier("musica2", "raw", getPackageName()));
            }
            else if(musica==3){
                player= MediaPlayer.create(this, getResources().getIdentifier("musica3", "raw", getPackageName()));
            }
            else if(musica==4) {
                player = MediaPlayer.create(this, getResources().getIdentifier("musica4", "raw", getPackageName()));
            }
            else if(musica==5) {
                player = MediaPlayer.create(this, getResources().getIdentifier("musica5", "raw", getPackageName()));
            }
            // The bare player is released only when create replaced it, so the player in use is
            // never the one released.
            if (player != vacio) {
                vacio.release();
            }
            player.prepare();

        }
        catch (Exception e) {
            e.printStackTrace(); //imprimir info por consola(util para debuggear)
        }


        player.start();

        // On completion the finished player is released, a fresh one is started with the same
        // track, and the Equalizer is rebuilt with the sliders' levels because the new player has a
        // new audio session.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                reproduce_sonido(musica);
                load_ecualiza();
            }
        });
    }


    /**
     * Frees the player and nulls it, so a second call does nothing. Setting reproduciendo to false
     * lets the next onResume start a fresh player.
     */
    public void DetenerReproduccion() {
        if (player != null) {
            player.release();
            player = null;
        }
        reproduciendo = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees playback so no music plays while the activity is not in the foreground.
        DetenerReproduccion();
    }
    @Override
    protected void onResume(){
        super.onResume();
        // After onCreate, reproduciendo is already true, so the first resume does not start a
        // second player.
        if(!reproduciendo){
            reproduce_sonido(marcado);
        }
        // Rebuilt with the sliders' levels on every resume, because playback may have restarted on a
        // new player with a different session.
        load_ecualiza();
    }





    //ACCIONES


    //gestiona la posicion de la barra en el DISPLAY
    private void establece_nivel_display(){
        if (progreso_nivel == 0) {
            mi_display.setImageResource(R.mipmap.display_off);
        } else if (progreso_nivel > 0 && progreso_nivel <= am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.2) {
            esta_animando_20 = true;
            esta_animando_50 = false;
            esta_animando_90 = false;
            esta_animando_extra_mov = false;
            mi_display.setImageResource(R.drawable.anim_barra_20);
            animBarra = (AnimationDrawable) mi_display.getDrawable();
            animBarra.start();

        } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.2 && progreso_nivel <= am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.4) {
            if (!esta_animando_50) {
                esta_animando_20 = false;
                esta_animando_50 = true;
                esta_animando_90 = false;
                esta_animando_extra_mov = false;
                mi_display.setImageResource(R.drawable.anim_barra_50);
                animBarra = (AnimationDrawable) mi_display.getDrawable();
                animBarra.start();
            }
        } else if (!esta_animando_90) {
            esta_animando_20 = false;
            esta_animando_50 = false;
            esta_animando_90 = true;
            esta_animando_extra_mov = false;
            mi_display.setImageResource(R.drawable.anim_barra_90);
            animBarra = (AnimationDrawable) mi_display.getDrawable();
            animBarra.start();
        }

    }




    /**
     * Returning true for Back and both volume keys consumes them, so the activity alone sets the
     * music volume and the display.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        boolean keyPressedOK;
        switch (keyCode){
            // Back stops playback here and goes to SOptionsActivity through ADpps.onBackActivity.
            case KeyEvent.KEYCODE_BACK:
                keyPressedOK=true;
                DetenerReproduccion();
                ADpps.onBackActivity(this,SOptionsActivity.class,null);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                //pulsa al alza
                keyPressedOK=true;

                // Raises the index by one but never past the stream maximum. adjustStreamVolume
                // raises with vibration feedback, and setStreamVolume then pins the stream to
                // progreso_nivel.
                if (progreso_nivel < am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    progreso_nivel += 1;
                }
                am_multimedia.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);
                establece_nivel_display();


                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                keyPressedOK=true;
                //pulsa a la baja
                if ((progreso_nivel > 0) && (progreso_nivel <= (int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75))) {
                    progreso_nivel -= 1;
                }
                if (progreso_nivel > (int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75)) {
                    progreso_nivel = (int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75);
                }
                am_multimedia.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);
                establece_nivel_display();

                break;
            default:
                keyPressedOK = super.onKeyDown(keyCode, event);
                break;

        }

        return keyPressedOK;
    }


    @Override
    public void onClick(View v) {
        // Each preset sets the sliders, then turns all buttons off, and lights its own button last
        // so it stays shown as active.
        switch(v.getId()){
            case R.id.eq_bt1:
                establece_ecualizador_predef(50, 50, 50, 50, 50);
                desactiva_botones();
                bt_normal.setImageResource(R.mipmap.bt1_normal_on);
                break;
            case R.id.eq_bt2:
                establece_ecualizador_predef(90, 20, 80, 20, 100);
                desactiva_botones();
                bt_pop.setImageResource(R.mipmap.bt2_pop_on);
                break;
            case R.id.eq_bt3:
                establece_ecualizador_predef(80, 60, 90, 100, 10);
                desactiva_botones();
                bt_tecno.setImageResource(R.mipmap.bt3_techno_on);
                break;
            case R.id.eq_bt4:
                establece_ecualizador_predef(50, 70, 80, 40, 40);
                desactiva_botones();
                bt_dance.setImageResource(R.mipmap.bt4_dance_on);
                break;
            case R.id.eq_bt5:
                establece_ecualizador_predef(60, 40, 100, 30, 70);
                desactiva_botones();
                bt_clasico.setImageResource(R.mipmap.bt5_classic_on);
                break;
            case R.id.eq_bt6:
                establece_ecualizador_predef(50, 20, 80, 100, 40);
                desactiva_botones();
                bt_rock.setImageResource(R.mipmap.bt6_rock_on);
                break;
            default:
                break;
        }
    }




    /**
     * Opens SOptionsActivity and finishes this one; playback is released by onPause, not here.
     */
    public void lanza_soptions() {
        startActivity(new Intent(EqualizerActivity.this, SOptionsActivity.class));
        finish();
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (eq != null) {
            int newLevel = min_level + (progress * (max_level - min_level)) / 100;
            for (int band = 0; band < num_sliders; ++band) {
                if (sliders[band] == seekBar) {
                    eq.setBandLevel((short) band, (short) newLevel);
                    break;
                }
            }
        }
        // Every slider change, by the user or not, turns off all preset buttons, since the sound
        // may no longer match a preset.
        desactiva_botones();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
