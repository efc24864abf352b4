/*
 * Builds a settings screen of three icon-and-label lists and sends each tapped row, by its
 * position, to a method that opens another screen, shares text or resets the app's data. onCreate
 * sets up the toolbar and a banner ad, then calls recuperarConfig to fill the lists with
 * SimpleAdapters built from parallel icon and name arrays. In each list, the order of those arrays
 * must match the case numbers in its click listener. The reset path drops the app's SQLite tables,
 * removes preference flags and relaunches the app's launch activity. Back and the toolbar home
 * arrow pop fragment back-stack entries if there are any, and otherwise start MainActivity.
 */
package com.jaltanex.meusfilmes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfiguracaoActivity extends AppCompatActivity {

    /**
     * Banner view found and loaded once in onCreate.
     */
    private AdView mAdView;
    private Toolbar toolbarPrincipal;
    private ListView listaMenuCadastro1;
    private ListView listaMenuCadastro2;
    private ListView listaMenuCadastro3;
    List<String> opcoes;
    ArrayAdapter <String> adaptador;
    /**
     * Created in restaurar; the reset confirm handler cancels it before relaunching the app.
     */
    Dialog MyDialog;
    Dialog MyDialogAlter;
    /**
     * Opened and closed inside the reset confirm handler, so it is not held open between uses.
     */
    private SQLiteDatabase bancoDados;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracao);

        //TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose taps reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //AD
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads asynchronously; the activity does not wait for it before building the
        // lists.
        mAdView.loadAd(adRequest);



        //TOOLBAR
        try {
            toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
            setSupportActionBar(toolbarPrincipal);
            // A null title leaves the toolbar without the activity label.
            getSupportActionBar().setTitle(null);
            // Runs inside this try, so an exception from the title call above skips the list setup
            // and is only printed; the activity still opens.
            recuperarConfig();


        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Fills the three ListViews from fixed arrays. Each row is a map with an image key and a name
     * key, and SimpleAdapter copies those values into the row layout's icon and text views.
     */
    private void recuperarConfig() {

        try {

            //LIST VIEW (MENU DE CONFIGURAÇÃO) NUMERO 1

            listaMenuCadastro1 = (ListView) findViewById(R.id.listViewConfig1Id);

            // Index i here must match index i in the names array and case i in the click listener
            // below; reordering one without the others opens the wrong screen.
            int listImageMenuCadastro1[] = new int[]{
                    R.drawable.cadastro_fabricante,
                    R.drawable.cadastro_filme,
                    R.drawable.cadastro_tipo,
                    R.drawable.cadastro_formato,
                    R.drawable.cadastro_sensibilidade,
                    R.drawable.camera_tlr
            };

            String listNameMenuCadastro1[] = new String[]{
                    "Fabricante",
                    "Filme",
                    "Tipo",
                    "Formato",
                    "Sensibilidade",
                    "Câmera"
            };

            List<HashMap<String, String>> listMenuCadastro1 = new ArrayList<>();
            // The bound 6 must equal the array lengths: a larger bound throws
            // ArrayIndexOutOfBoundsException, which the catch at the end prints, leaving this list
            // without an adapter and the later lists unbuilt.
            for (int i = 0; i < 6; i++){
                HashMap<String, String> hashMenuCadastro1Map = new HashMap<>();
                // The drawable id is stored as text; SimpleAdapter parses a numeric string bound
                // to an ImageView as a resource id.
                hashMenuCadastro1Map.put("listview_image", Integer.toString(listImageMenuCadastro1[i]));
                hashMenuCadastro1Map.put("listview_nome", listNameMenuCadastro1[i]);
                listMenuCadastro1.add(hashMenuCadastro1Map);
            }

            // Keys pair with view ids by position: the image key goes to iconCadastro and the name
            // key to textCadastro.
            String[] atributesMenuCadastro1Map = new String[]{
                    "listview_image",
                    "listview_nome"
            };

            int[] elementsMenuCadastro1Map = new int[]{
                    R.id.iconCadastro,
                    R.id.textCadastro
            };

            SimpleAdapter adapterMenuCadastro1 = new SimpleAdapter(this, listMenuCadastro1, R.layout.line_listview_config1,
                    atributesMenuCadastro1Map, elementsMenuCadastro1Map);

            listaMenuCadastro1.setAdapter(adapterMenuCadastro1);

            listaMenuCadastro1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position is the row index, e.g. tapping "Tipo" (row 2) calls cadastroTipo.
                    switch (position) {
                        case 0:
                            cadastroFabricante();
                            break;
                        case 1:
                            cadastroFilme();
                            break;
                        case 2:
                            cadastroTipo();
                            break;
                        case 3:
                            cadastroFormato();
                            break;
                        case 4:
                            cadastroSensibilidade();
                            break;
                        case 5:
                            cadastroCamera();
                            break;
                    }
                }
            });


            //LIST VIEW (MENU DE CONFIGURAÇÃO) NUMERO 2

            listaMenuCadastro2 = (ListView) findViewById(R.id.listViewConfig2Id);

            int listImageMenuCadastro2[] = new int[]{
                    R.drawable.resumo,
                    R.drawable.historico,
                    R.drawable.share,
                    R.drawable.restaurar
            };

            String listNameMenuCadastro2[] = new String[]{
                    "Resumo",
                    "Histórico",
                    "Compartilhar",
                    "Restaurar Dados"
            };

            List<HashMap<String, String>> listMenuCadastro2 = new ArrayList<>();
            // Bound 4 matches the four icons and names; the keys below differ from list 1 but only
            // need to match this list's own key array.
            for (int i = 0; i < 4; i++){
                HashMap<String, String> hashMenuCadastro2Map = new HashMap<>();
                hashMenuCadastro2Map.put("listview_image2", Integer.toString(listImageMenuCadastro2[i]));
                hashMenuCadastro2Map.put("listview_nome2", listNameMenuCadastro2[i]);
                listMenuCadastro2.add(hashMenuCadastro2Map);
            }

            String[] atributesMenuCadastro2Map = new String[]{
                    "listview_image2",
                    "listview_nome2"
            };

            int[] elementsMenuCadastro2Map = new int[]{
                    R.id.iconCadastro,
                    R.id.textCadastro
            };

            SimpleAdapter adapterMenuCadastro2 = new SimpleAdapter(this, listMenuCadastro2, R.layout.line_listview_config2,
                    atributesMenuCadastro2Map, elementsMenuCadastro2Map);

            listaMenuCadastro2.setAdapter(adapterMenuCadastro2);

            listaMenuCadastro2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Row 3, "Restaurar Dados", does not change data directly; it only opens the
                    // confirmation dialog.
                    switch (position) {
                        case 0:
                            resumo();
                            break;
                        case 1:
                            historico();
                            break;
                        case 2:
                            compartilhar();
                            break;
                        case 3:
                            restaurar();
                            break;
                    }
                }
            });


            //LIST VIEW (MENU DE CONFIGURAÇÃO) NUMERO 3

            listaMenuCadastro3 = (ListView) findViewById(R.id.listViewConfig3Id);

            int listImageMenuCadastro3[] = new int[]{
                    R.drawable.sobre
            };

            String listNameMenuCadastro3[] = new String[]{
                    "Sobre o App"
            };

            List<HashMap<String, String>> listMenuCadastro3 = new ArrayList<>();
            // One row, so only position 0 is handled in the listener below.
            for (int i = 0; i < 1; i++){
                HashMap<String, String> hashMenuCadastro3Map = new HashMap<>();
                hashMenuCadastro3Map.put("listview_image3", Integer.toString(listImageMenuCadastro3[i]));
                hashMenuCadastro3Map.put("listview_nome3", listNameMenuCadastro3[i]);
                listMenuCadastro3.add(hashMenuCadastro3Map);
            }

            String[] atributesMenuCadastro3Map = new String[]{
                    "listview_image3",
                    "listview_nome3"
            };

            int[] elementsMenuCadastro3Map = new int[]{
                    R.id.iconCadastro,
                    R.id.textCadastro
            };

            SimpleAdapter adapterMenuCadastro3 = new SimpleAdapter(this, listMenuCadastro3, R.layout.line_listview_config3,
                    atributesMenuCadastro3Map, elementsMenuCadastro3Map);

            listaMenuCadastro3.setAdapter(adapterMenuCadastro3);

            listaMenuCadastro3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            sobre();
                            break;
                    }
                }
            });



        }


        catch (Exception e) {
            // Catches failures from all three list setups; nothing is shown to the user, and lists
            // already built stay in place.
            e.printStackTrace();
        }
    }

    private void cadastroFabricante() {
        // Each of these helpers starts a new activity on top of this one without finishing it, so
        // back returns here.
        Intent activity_intent = new Intent(this, CadastroFabricanteMenuActivity.class);
        startActivity(activity_intent);
    }

    private void cadastroFilme() {
        Intent activity_intent = new Intent(this, CadastroFilmeMenuActivity.class);
        startActivity(activity_intent);
    }

    private void cadastroTipo() {
        Intent activity_intent = new Intent(this, CadastroTipoMenuActivity.class);
        startActivity(activity_intent);
    }
    private void cadastroFormato() {
        Intent activity_intent = new Intent(this, CadastroFormatoMenuActivity.class);
        startActivity(activity_intent);
    }
    private void cadastroSensibilidade() {
        Intent activity_intent = new Intent(this, CadastroSensibilidadeMenuActivity.class);
        startActivity(activity_intent);
    }
    private void cadastroCamera() {
        Intent activity_intent = new Intent(this, CadastroCameraMenuActivity.class);
        startActivity(activity_intent);
    }
    private void resumo() {
        Intent activity_intent = new Intent(this, ResumoActivity.class);
        startActivity(activity_intent);
    }
    private void historico() {
        Intent activity_intent = new Intent(this, HistoricoMenuActivity.class);
        startActivity(activity_intent);
    }
    private void compartilhar() {
        // Implicit ACTION_SEND carrying plain text taken from GlobalVariables.textoShared; no
        // chooser is built, so the system resolves which app receives it.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, GlobalVariables.textoShared);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }
    private void restaurar() {

        // Built without a title bar; this dialog is distinct from the AlertDialog shown below.
        MyDialog = new Dialog(ConfiguracaoActivity.this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The confirmation asks before erasing; "NÃO" has a null listener, so it only dismisses
        // the dialog.
        AlertDialog.Builder alertRestauracao = new AlertDialog.Builder(ConfiguracaoActivity.this);
        alertRestauracao
                .setTitle("Restauração de Dados")
                .setMessage("Deseja realmente restaurar os dados? \n\n Essa ação não poderá ser desfeita e restaurará os dados iniciais do app!")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the same "appMeusFilmes" database by name and drops nine tables
                        // one after another, then closes it before the app restarts.
                        bancoDados = openOrCreateDatabase("appMeusFilmes", Context.MODE_PRIVATE, null);
                        bancoDados.execSQL("DROP TABLE tblFabricante");
                        bancoDados.execSQL("DROP TABLE tblFilme");
                        bancoDados.execSQL("DROP TABLE tblTipo");
                        bancoDados.execSQL("DROP TABLE tblFormato");
                        bancoDados.execSQL("DROP TABLE tblSensibilidade");
                        bancoDados.execSQL("DROP TABLE tblValidade");
                        bancoDados.execSQL("DROP TABLE tblCamera");
                        bancoDados.execSQL("DROP TABLE tblVersao");
                        bancoDados.execSQL("DROP TABLE tblHistorico");
                        bancoDados.close();

                        // Removes five "InsertedInDB" flags from the default preferences; no flag
                        // is removed here for the Filme, Validade, Camera or Historico tables.
                        // apply writes them in the background.
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.remove("FabricanteInsertedInDB");
                        editor.remove("TipoInsertedInDB");
                        editor.remove("FormatoInsertedInDB");
                        editor.remove("SensibilidadeInsertedInDB");
                        editor.remove("VersaoInsertedInDB");
                        editor.apply();

                        MyDialog.cancel();

                        // Uses the launch intent of this same package; CLEAR_TOP finishes any
                        // activities above an existing instance of the launch activity in the task
                        // before it is shown again.
                        Intent i = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    }
                })
                .setNegativeButton("NÃO", null)
                .show();

    }
    private void sobre() {
        Intent activity_intent = new Intent(this, SobreActivity.class);
        startActivity(activity_intent);
    }


    @Override
    public void onBackPressed() {
        // Uses the framework fragment manager, not the support one. With no entries it starts
        // MainActivity without calling super; FLAG_ACTIVITY_CLEAR_TOP closes this activity and the
        // old MainActivity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // Pops one framework back-stack entry and stays on this screen.
            getFragmentManager().popBackStack();
        } else {
            Intent activity_intent = new Intent(this, MainActivity.class);
            activity_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // super.onBackPressed is not called, so this activity leaves only through the
            // CLEAR_TOP start of MainActivity.
            startActivity(activity_intent);
        }
    }

    //MENU TOOLBAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow is sent through onBackPressed so it acts like the back key; true marks it
        // handled, and other items go to super.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }



}
