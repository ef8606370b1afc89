/*
 * Sets the device volume from a seek bar, animates a level display and plays the background track
 * chosen in MusicActivity. The bar covers 75% of the music stream range. Each bar change writes
 * the same level to six streams and refreshes the display. An extra booster can be switched only
 * with the bar near its top. It raises music to the full stream max and is remembered in the
 * "tiene_booster" preference, and establece_nivel_display drops it whenever the level falls below
 * 75% of max. progreso_nivel is the shared level that the bar listener, volume keys and booster
 * methods update before refreshing the display. Playback starts in onResume and stops in onPause.
 */
package com.belmerix.volumenequalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

public class VolumenActivity extends ActivityADpps implements View.OnClickListener {

    /**
     * All six come from the same AUDIO_SERVICE lookup in onCreate; the bar listener uses each one
     * for the stream its name matches, and am_multimedia also answers every music stream query.
     */
    AudioManager am_alarma;
    AudioManager am_multimedia;
    AudioManager am_notificacion;
    AudioManager am_timbre;
    AudioManager am_sistema;
    AudioManager am_teclas;
    private ImageView bt_extra;
    private SeekBar sb_volume;
    int heightpantalla;
    int widthpantalla;
    Bitmap manejador_volumen;
    /**
     * Current music level in stream units, from 0 up to the stream max; it can exceed the bar max,
     * for example 15 against a bar max of 11 while boosted.
     */
    int progreso_nivel;
    private ImageView mi_display;
    AnimationDrawable animBarra;
    /**
     * At most one of the four band flags is true at a time; establece_nivel_display uses them to
     * avoid restarting an animation already running, and callers clear them all to force a
     * restart.
     */
    boolean esta_animando_20;
    boolean esta_animando_50;
    boolean esta_animando_90;
    /**
     * While true, onProgressChanged ignores bar changes, so setProgress calls made during a
     * booster switch neither write volumes nor redraw the display.
     */
    boolean esta_animando_booster;
    boolean esta_animando_extra_mov;
    SoundPool spool;
    /**
     * incremento is the SoundPool sound id from load; incremento_stream is the stream id returned
     * by play, kept so DetenerReproduccion can stop the boost sound.
     */
    int incremento;
    int incremento_stream;


    //Musica
    MediaPlayer player;
    boolean reproduciendo;
    /**
     * Track number from the "musica" preference that MusicActivity writes; onCreate reads it with
     * a default of 1.
     */
    private int marcado=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volumen);

        //BANNER AquIIIIIIIIIIIIIIIIIIIII
        setBanner(R.id.hueco_banner);

        //Leemos la configuración en caso que la hubiera
        marcado = PreferenceManager.getDefaultSharedPreferences(this).getInt("musica",1);

        //referencias al seekbar
        sb_volume = findViewById(R.id.sb_volumen);

        //Boton para equipo extra
        bt_extra = findViewById(R.id.iv_extra_booster);

        //Pulsar en extra
        bt_extra.setOnClickListener(this);

        //referencia al display
        mi_display = findViewById(R.id.display);

        //tamaño pantalla física
        Display pantalla = getWindowManager().getDefaultDisplay();
        widthpantalla = pantalla.getWidth();
        heightpantalla = pantalla.getHeight();

        //Manejador de la barra de volumen
        Bitmap manejador_temp = BitmapFactory.decodeResource(getResources(), R.mipmap.manejador_volumen);
        // The thumb is sized from the screen, width height/15 and height width/6, so a 1080 by
        // 1920 screen gives a 128 by 180 pixel thumb.
        manejador_volumen = Bitmap.createScaledBitmap(manejador_temp, (int) (heightpantalla / 15.0f), (int) (widthpantalla / 6.0f), false);

        //Gestores de audio
        am_alarma = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_multimedia = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_notificacion = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_timbre = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_sistema = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_teclas = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //Seteamos el seekbar
        sb_volume.setMax((int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75)); //Esto es porque queremos solo el 75%
        // A current volume above the bar max shows as the max, because SeekBar clamps progress to
        // its range.
        sb_volume.setProgress(am_multimedia.getStreamVolume(AudioManager.STREAM_MUSIC));
        sb_volume.setThumb(new BitmapDrawable(getResources(), manejador_volumen));
        // Integer division, so a 1920 pixel height gives an offset of 1.
        sb_volume.setThumbOffset(heightpantalla / 1500);

        //SoundPool etc
        spool=new SoundPool(1,AudioManager.STREAM_MUSIC,0);
        // The pool holds one stream at most; load returns the sound id at once while decoding
        // continues in the background.
        incremento=spool.load(this,R.raw.incremento,1);


        //Ponemos el seek en el valor que toca

        new Handler().postDelayed(new Runnable() {
            // Runs on the main thread 200 ms after onCreate, when the bar listener is already
            // attached; in the non-booster path, a setProgress that changes the value also writes
            // that level to all six streams.
            @Override
            public void run() {

                //Si no tiene booster, la primera vez se establece al 60%; las demás se toma el volumen actual

                if(!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("tiene_booster",false)) {


                    // First launch only: the flag is cleared at once and the level becomes 60% of
                    // the bar range, for example (int)(15 * 0.75 * 0.6) = 6.
                    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("primera_vez", true)) {
                       //Poner al 60%
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("primera_vez", false). apply();
                        progreso_nivel = (int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75 * 0.6);
                    } else {
                        progreso_nivel = am_multimedia.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }

                    am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);
                    sb_volume.setProgress(progreso_nivel);
                    establece_nivel_display();
                }
                //Si tiene booster se establece ese mismo al arrancar
                else{
                    // Boosted at startup: the button shows its active image and music goes to the
                    // full stream max.
                    bt_extra.setImageResource(R.mipmap.bt_booster_activado);
                    progreso_nivel = am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);
                    // The bar may still move up to its max; the listener is held off as in
                    // pone_booster, or it would put the music back to the bar max.
                    esta_animando_booster = true;
                    sb_volume.setProgress(progreso_nivel);
                    esta_animando_booster = false;

                    //Establecer la lucecita
                    esta_animando_20=false;
                    esta_animando_50=false;
                    esta_animando_90=false;
                    esta_animando_extra_mov=false;
                    // With every band flag cleared just above, this call starts the extra
                    // animation; progreso_nivel is the stream max, so the 75% check keeps the
                    // booster.
                    establece_nivel_display();
                }

            }
        }, 200);






        //Click seek bar
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Cuando se esta refrescando en nuevo nivel no dejamos pulsar
                if(!esta_animando_booster){

                    //Estableciendo volumen
                    am_alarma.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
                    // The bar value goes unchanged to every stream, so progress 6 sets the alarm,
                    // music, notification, ring, system and DTMF streams all to 6.
                    am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    am_notificacion.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
                    am_timbre.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                    am_sistema.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
                    am_teclas.setStreamVolume(AudioManager.STREAM_DTMF, progress, 0); //Teclado

                    progreso_nivel = progress;

                    //Si tiene booster se anima la bajada antes de refrescar el nivel
                    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("tiene_booster", false)) {

                        // Any bar change while boosted plays the lowering animation; 300 ms later
                        // establece_nivel_display sees a level of at most 11, under 11.25, and
                        // calls quita_booster, so moving the bar ends the boost.
                        esta_animando_booster = true;
                        mi_display.setImageResource(R.drawable.anim_barra_baja_extra);
                        animBarra = (AnimationDrawable) mi_display.getDrawable();
                        animBarra.start();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                establece_nivel_display();
                                // Bar changes stay ignored until this point, including the
                                // setProgress made inside quita_booster during the call above.
                                esta_animando_booster = false;
                            }
                        }, 300);
                    }
                    //En caso que no posea booster sigue normal
                    else {
                        establece_nivel_display();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }



            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });




    }



    //Cambie el nivel de animacion
    private void establece_nivel_display(){

        // Without the booster, the bands are fractions of the stream max: with max 15, level 0
        // shows display_off, 1 to 3 the 20 animation, 4 to 6 the 50 animation and 7 upward the 90
        // animation.
        if(!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("tiene_booster",false)) {
            if(progreso_nivel==0){
                mi_display.setImageResource(R.mipmap.display_off);
            }
            else if(progreso_nivel>0 && progreso_nivel<=am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*0.2){ //20
                //Elección de la animacion
                esta_animando_20=true;
                esta_animando_50=false;
                esta_animando_90=false;
                esta_animando_extra_mov=false;
                // Unlike the 50 and 90 bands, this band restarts its animation on every call while
                // the level stays in it.
                mi_display.setImageResource(R.drawable.anim_barra_20);
                animBarra=(AnimationDrawable) mi_display.getDrawable();
                animBarra.start();
            }
            else if(progreso_nivel>am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*0.2 && progreso_nivel<=am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*0.4){ //50
                // Skipped when the 50 animation is already running, so repeated calls at levels 4
                // to 6 leave it playing.
                if(!esta_animando_50) {
                    //Elección de la animacion de 50
                    esta_animando_20=false;
                    esta_animando_50=true;
                    esta_animando_90=false;
                    esta_animando_extra_mov=false;
                    mi_display.setImageResource(R.drawable.anim_barra_50);
                    animBarra=(AnimationDrawable) mi_display.getDrawable();
                    animBarra.start();
                }
            }
            else if(!esta_animando_90){
                //Elección de la animacion de 90
                esta_animando_20=false;
                esta_animando_50=false;
                esta_animando_90=true;
                esta_animando_extra_mov=false;
                mi_display.setImageResource(R.drawable.anim_barra_90);
                animBarra=(AnimationDrawable) mi_display.getDrawable();
                animBarra.start();
            }
        }
        //Si tenemos el booster
        else {

            // In booster mode one animation is used whatever the level, and it is started only
            // once until the flags are cleared.
            if (!esta_animando_extra_mov) {

                //Elección de la animacion de EXTRA_activada
                esta_animando_20 = false;
                esta_animando_50 = false;
                esta_animando_90 = false;
                esta_animando_extra_mov = true;
                mi_display.setImageResource(R.drawable.anim_barra_extra_mov);
                animBarra = (AnimationDrawable) mi_display.getDrawable();
                animBarra.start();
            }
        }

        //Mostrar lucecita (previamente vemos si tiene EXTRA)
        if (progreso_nivel < am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75) {
            // Drops the booster as soon as the level is under 75% of max, for example 11 < 11.25
            // with max 15; at 15 it stays.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("tiene_booster", false)) {
                quita_booster();
            }
        }
    }

    //Quitar booster
    private void quita_booster(){
        // Clears the preference, sets music to the bar max, for example (int)(15 * 0.75) = 11, and
        // plays the lowering animation; after 300 ms the display is rebuilt in the non-booster
        // bands.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tiene_booster", false).apply();
        bt_extra.setImageResource(R.mipmap.bt_booster_desactivado);
        progreso_nivel = (int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75);
        am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);//Este _musica es del 75 por lo tanto el getCurrent tambien
        // When quita_booster is reached from the listener's booster branch, esta_animando_booster
        // is still true, so this bar change writes no volume.
        sb_volume.setProgress(progreso_nivel);


        //Elección de la animacion de baja
        mi_display.setImageResource(R.drawable.anim_barra_baja_extra);
        animBarra=(AnimationDrawable) mi_display.getDrawable();
        animBarra.start();

        //Establecemos nuevo nivel
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the band flags makes the next call restart whichever band fits, for
                // example the 90 animation for level 11 of 15.
                esta_animando_20=false;
                esta_animando_50=false;
                esta_animando_90=false;
                esta_animando_extra_mov=false;
                establece_nivel_display();
            }
        }, 300);
    }

    //Poner Booster
    private void pone_booster(){
        // The preference is set before the delayed display refresh, so establece_nivel_display
        // picks the extra animation and its 75% check keeps the boost at full max.
        PreferenceManager.getDefaultSharedPreferences(VolumenActivity.this).edit().putBoolean("tiene_booster", true).apply();
        bt_extra.setImageResource(R.mipmap.bt_booster_activado);

        //El sonido de cuando se incrementa con el extra booster
        incremento_stream = spool.play(incremento,1,1,1,0,1);

        // Full stream max, above the bar max: 15 while the bar stops at 11. From level 10 the bar
        // still moves to 11, so the listener is held off until the new level is shown.
        progreso_nivel = am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);
        esta_animando_booster = true;
        sb_volume.setProgress(progreso_nivel);

        //Elección de la animacion de sube
        mi_display.setImageResource(R.drawable.anim_barra_sube_extra);
        animBarra=(AnimationDrawable) mi_display.getDrawable();
        animBarra.start();

        //Establecemos nuevo nivel
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared flags force establece_nivel_display to start the extra animation even if
                // it ran before.
                esta_animando_20 = false;
                esta_animando_50 = false;
                esta_animando_90 = false;
                esta_animando_extra_mov = false;
                establece_nivel_display();
                esta_animando_booster = false;
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {


        // Only bt_extra is registered with this listener; a tap toggles the booster once the level
        // is no more than one step under the bar max.
        switch (v.getId()){
            //Si pulsa en el extra
            case R.id.iv_extra_booster:
                //Solo si esta al nivel meximo
                if(progreso_nivel<sb_volume.getMax()-1){
                    // One step under the bar max is enough. With stream max 15 the bar tops out at
                    // 11, so levels 10 and 11 both unlock the booster.
                    Toast.makeText(this,"Set the volume bar to the maximum to activate the EXTRA BOOSTER",Toast.LENGTH_SHORT).show();
                }
                else{
                    //Si lo tiene entradmos en el if
                    if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("tiene_booster",false)){
                        // Already boosted: the tap turns the booster off and returns music to the
                        // bar max.
                        quita_booster();
                    }
                    //Si no tiene y pulsa entra aqui
                    else if(!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("tiene_booster",false)){
                        pone_booster();
                    }
                }
                break;
        }
    }


    //Teclas de volumen y de atrás
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // For both volume keys, adjustStreamVolume runs first and setStreamVolume then puts the
        // music stream at progreso_nivel, so the final level is this screen's value.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Up can pass the bar max without the booster, for example from 11 to 12 with max
                // 15; the bar stays at 11 because SeekBar clamps progress.
                if (progreso_nivel < am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    progreso_nivel++;
                }
                am_multimedia.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);
                sb_volume.setProgress(progreso_nivel);
                establece_nivel_display();
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Decrements only within 1 to the bar max, so level 0 stays at 0.
                if (progreso_nivel > 0 && progreso_nivel <= (int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75)) {
                    progreso_nivel--;
                }

                // A level above the bar max, such as 15 while boosted, drops straight to 11 with
                // max 15; the display refresh then sees 11 < 11.25 and turns the booster off.
                if (progreso_nivel > (int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75)) {
                    progreso_nivel = (int) (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75);
                }
                am_multimedia.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0);
                sb_volume.setProgress(progreso_nivel);
                establece_nivel_display();
                return true;

            case KeyEvent.KEYCODE_BACK:
                // Stops the music and the boost sound before ADpps.onBackActivity takes over with
                // MenuActivity as the target; returning true keeps the key from reaching
                // super.onKeyDown.
                DetenerReproduccion();
                ADpps.onBackActivity(this,MenuActivity.class, null);
                return true;

            default:
                // Every other key goes on to the system.
                return super.onKeyDown(keyCode, event);
        }
    }

    //Musica
    ////////////////////////////////
    @Override
    protected void onPause() {
        // Leaving the screen releases the player and stops the boost sound; onResume then builds a
        // new player, so the track starts again from the beginning.
        super.onPause();
        DetenerReproduccion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(marcado!=0) {
            reproduce_sonido(marcado);
        }
    }


    /**
     * Picks the raw resource musicaN and releases the unused initial player when a new one was
     * created. It then starts the player, and on completion releases it and calls itself with the
     * same number, so the chosen track loops.
     */
    private void reproduce_sonido(final int num_music){
        reproduciendo=true;
        MediaPlayer vacio = player = new MediaPlayer();
        try {

            if(num_music==1){
                player = MediaPlayer.create(VolumenActivity.this,getResources().getIdentifier("musica1", "raw", getPackageName()));
            }
            else if(num_music==2) {
                player = MediaPlayer.create(VolumenActivity.this,getResources().getIdentifier("musica2", "raw", getPackageName()));
            }
            else if(num_music==3) {
                player = MediaPlayer.create(VolumenActivity.this,getResources().getIdentifier("musica3", "raw", getPackageName()));
            }
            else if(num_music==4) {
                player = MediaPlayer.create(VolumenActivity.this,getResources().getIdentifier("musica4", "raw", getPackageName()));
            }
            else if(num_music==5) {
                player = MediaPlayer.create(VolumenActivity.this,getResources().getIdentifier("musica5", "raw", getPackageName()));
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
                player.release();
                reproduce_sonido(num_music);
            }
        });

    }

    public void DetenerReproduccion () {
        if (player != null) {
            player.release();
            player = null;
        }
        // Also stops the boost sound through its stored stream id, so a boost sound still playing
        // ends on pause or back.
        spool.stop(incremento_stream);
        reproduciendo=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SoundPool is released only here, after onPause has already run DetenerReproduccion,
        // which calls spool.stop.
        spool.release();
    }




}
