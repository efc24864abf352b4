/*
 * Serves as the home screen of a film-stock inventory. On creation it opens a private SQLite
 * database, creates its tables, seeds lookup rows once per install and brings older schemas up to
 * the current version number. It then lists every row of tblFilme, and for each row checarValidade
 * leaves an expiry status in the shared status field just before that row's map is built. A search
 * box switches between the full list and a LIKE-filtered list; only the full list rebuilds the
 * plain-text summary kept in GlobalVariables for sharing. Tapping a row or the add action hands
 * control to EstoqueActivity through the static fields idFilme, nmFilme and acao.
 */
package com.jaltanex.meusfilmes;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so the next screen can read it after startActivity. It holds the tapped row's id, or
     * 0 when the add action starts a new film.
     */
    public static Integer idFilme;
    /**
     * Holds the whole first-line text of the tapped row (manufacturer, name, sensitivity, format
     * and type joined by spaces), not the film name alone.
     */
    public static String nmFilme;
    private ListView listaFilmes;
    private SQLiteDatabase bancoDados;
    private Toolbar toolbarPrincipal;
    private ImageButton botaoPop;
    Dialog MyDialog;
    Dialog MyDialogAlter;
    /**
     * Either "editar", set by a row tap, or "novo", set by the add action. It is static for the
     * same reason as idFilme.
     */
    public static String acao;
    /**
     * Scratch result of checarValidade: "", "vencer", "vencendo" or "vencido". It only describes a
     * film right after checarValidade has run for that film, because every row overwrites it.
     */
    public String status = "";
    /**
     * Built by recuperarFilmes as a header plus one line per film, then copied into
     * GlobalVariables.textoShared.
     */
    public String auxTextoShared = "";
    SearchView searchView;
    /**
     * Schema version this code expects. onCreate sets it to 6 before comparing it with the number
     * stored in tblVersao.
     */
    public Integer versaoAtualBD = 0;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //INICIA O ADVIEW

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The banner is requested with a default AdRequest and loads into the view declared in
        // activity_main, so setContentView has to run before this lookup.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Every step from the toolbar to the search listener runs inside one try. An exception at
        // any step is printed, and the steps after it are skipped for this launch.
        try{

            //Configurando a Toolbar
            toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
            setSupportActionBar(toolbarPrincipal);
            // A null title leaves the toolbar without title text while it still serves as the
            // support action bar that onCreateOptionsMenu fills.
            getSupportActionBar().setTitle(null);

            //Criando a listagem da ListView
            listaFilmes = (ListView) findViewById(R.id.listViewId);
            searchView = (SearchView) findViewById (R.id.searchBarID);
            searchView.setContentDescription("Busca");

            //Instanciando o banco de dados
            bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

            //Criando as tabelas do banco de dados
            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblFilme(" +
                    "id_filme INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "nm_fabricante VARCHAR, " +
                    "nm_filme VARCHAR, " +
                    "nm_tipo VARCHAR, " +
                    "nm_poses VARCHAR, " +
                    "nm_formato VARCHAR, " +
                    "nm_sensibilidade VARCHAR, " +
                    "nr_quantidade_estoque INTEGER, " +
                    "nr_quantidade_compra INTEGER) "
            );

            // Each CREATE uses IF NOT EXISTS, so running them on every launch leaves existing
            // tables and rows as they are. Only the version block below adds columns to tables
            // that already exist.
            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblFabricante(" +
                    "id_fabricante INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "nm_fabricante VARCHAR) "
            );

            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblTipo(" +
                    "id_tipo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "nm_tipo VARCHAR) "
            );

            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblFormato(" +
                    "id_formato INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "nm_formato VARCHAR) "
            );

            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblSensibilidade(" +
                    "id_sensibilidade INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "nm_sensibilidade VARCHAR, " +
                    "nr_sensibilidade INTEGER) "
            );

            // Expiry month and year are stored per film through id_filme_fk. A film may have
            // several rows, and checarValidade reads only the earliest of them.
            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblValidade(" +
                    "id_validade INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "id_filme_fk INTEGER, " +
                    "mes_validade INTEGER, " +
                    "ano_validade INTEGER, " +
                    "st_vencido CHAR) "
            );

            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblCamera(" +
                    "id_camera INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "id_filme_fk INTEGER, " +
                    "nm_filme VARCHAR, " +
                    "mes_validade INTEGER, " +
                    "ano_validade INTEGER, " +
                    "nm_camera VARCHAR, " +
                    "id_formato_fk INTEGER, " +
                    "nm_formato VARCHAR, " +
                    "nm_icone VARCHAR, " +
                    "dt_inicio DATE, " +
                    "dt_fim DATE, " +
                    "st_status CHAR) "
            );

            // Holds one row with the schema number. The first launch inserts it, and later
            // launches read the first row the query returns.
            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblVersao(" +
                    "nr_versao INTERGER)"
            );

            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "tblHistorico(" +
                    "id_historico INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "id_filme_fk INTEGER, " +
                    "nm_filme VARCHAR, " +
                    "mes_validade INTEGER, " +
                    "ano_validade INTEGER, " +
                    "id_camera_fk INTEGER, " +
                    "nm_camera VARCHAR, " +
                    "dt_inicio DATE, " +
                    "dt_fim DATE, " +
                    "nm_localizacao VARCHAR, " +
                    "nm_nota VARCHAR, " +
                    "dt_data_revelacao DATE, " +
                    "nm_quimico_revelacao VARCHAR, " +
                    "nm_push_revelacao VARCHAR, " +
                    "nm_tempo_revelacao VARCHAR, " +
                    "nm_local_revelacao VARCHAR, " +
                    "st_status CHAR) "
            );

            //Acrescentando valores nas tabelas se ainda não foram inseridos
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // Each seed block runs only while its preference key is absent, and the key is written
            // only after all of that block's inserts have run. As a result the lookup rows are
            // added once per install rather than on every launch.
            if(!sharedPref.contains("FabricanteInsertedInDB")){
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Adox')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Agfa')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Arista')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Bergger')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Cinestill')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Foma')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Fujifilm')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Ilford')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Kentmere')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Kodak')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Lomography')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Polaroid')");
                bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES ('Rollei')");

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("FabricanteInsertedInDB", true);
                editor.apply();
            }

            if(!sharedPref.contains("TipoInsertedInDB")){
                bancoDados.execSQL("INSERT INTO tblTipo (nm_tipo) VALUES ('Colorido')");
                bancoDados.execSQL("INSERT INTO tblTipo (nm_tipo) VALUES ('PB')");
                bancoDados.execSQL("INSERT INTO tblTipo (nm_tipo) VALUES ('Cromo')");

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("TipoInsertedInDB", true);
                // commit writes the flag synchronously, while the other blocks use apply, which
                // writes in the background. In both cases the key is visible at once to later
                // contains checks in the same process.
                editor.commit();
            }

            if(!sharedPref.contains("FormatoInsertedInDB")){
                bancoDados.execSQL("INSERT INTO tblFormato (nm_formato) VALUES ('135')");
                bancoDados.execSQL("INSERT INTO tblFormato (nm_formato) VALUES ('120')");

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("FormatoInsertedInDB", true);
                editor.apply();
            }

            if(!sharedPref.contains("SensibilidadeInsertedInDB")){

                // Each sensitivity is kept both as a text label and as a number, for example '400'
                // and 400.
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('25', 25)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('50', 50)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('80', 80)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('100', 100)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('125', 125)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('160', 160)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('200', 200)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('320', 320)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('400', 400)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('500', 500)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('600', 600)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('640', 640)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('800', 800)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('1600', 1600)");
                bancoDados.execSQL("INSERT INTO tblSensibilidade (nm_sensibilidade, nr_sensibilidade) VALUES ('3200', 3200)");

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("SensibilidadeInsertedInDB", true);
                editor.apply();
            }

            // Stays 0 when tblVersao returns no row, and 0 matches none of the upgrade branches
            // below.
            int versaoGravada = 0;

            versaoAtualBD = 6;

            // On a first launch the CREATE statements above have just built every table with all
            // its columns. Only the version row is written, and no ALTER runs.
            if(!sharedPref.contains("VersaoInsertedInDB")){

                bancoDados.execSQL("INSERT INTO tblVersao (nr_versao) VALUES (" + versaoAtualBD + ")");

                GlobalVariables.versaoBD = versaoAtualBD;

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("VersaoInsertedInDB", true);
                editor.apply();

            }else{

                //Antes de realizar qualquer alteração checo em qual versão está antes
                Cursor cursor = bancoDados.rawQuery("SELECT nr_versao FROM tblVersao", null);
                // If tblVersao has no row, versaoGravada stays 0 and no branch matches. A stored 6,
                // or any value not listed, also leaves the schema as it is.
                if (cursor.moveToFirst()){
                    // The stored number decides which branch below applies the columns that
                    // version lacks.
                    versaoGravada = cursor.getInt(0);
                }
                cursor.close();

                // Each branch handles one stored version and applies every column addition that
                // version lacks, so a lower number runs a longer list. For example, a stored 4
                // only adds nm_icone to tblCamera and nm_nota to tblHistorico. Each branch
                // rewrites the stored number to versaoAtualBD before its ALTERs, so on later
                // launches the stored 6 matches no branch.
                if(versaoGravada == 1){

                    bancoDados.execSQL("UPDATE tblVersao SET nr_versao = " + versaoAtualBD);
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN nm_localizacao VARCHAR");
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN mes_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN ano_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN mes_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN ano_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN dt_data_revelacao DATE");
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN nm_icone VARCHAR");
                    // Rows that existed before fill the new column with an empty string instead of
                    // NULL.
                    bancoDados.execSQL("UPDATE tblCamera SET nm_icone = ''");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN nm_nota VARCHAR");
                    bancoDados.execSQL("UPDATE tblHistorico SET nm_nota = ''");


                }else if(versaoGravada == 2){

                    // A stored 2 runs the same statements as a stored 1.
                    bancoDados.execSQL("UPDATE tblVersao SET nr_versao = " + versaoAtualBD);
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN nm_localizacao VARCHAR");
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN mes_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN ano_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN mes_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN ano_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN dt_data_revelacao DATE");
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN nm_icone VARCHAR");
                    bancoDados.execSQL("UPDATE tblCamera SET nm_icone = ''");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN nm_nota VARCHAR");
                    bancoDados.execSQL("UPDATE tblHistorico SET nm_nota = ''");

                }else if(versaoGravada == 3){

                    // From version 3 on, tblHistorico already has nm_localizacao, so that ALTER is
                    // left out.
                    bancoDados.execSQL("UPDATE tblVersao SET nr_versao = " + versaoAtualBD);
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN mes_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN ano_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN mes_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN ano_validade INTEGER");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN dt_data_revelacao DATE");
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN nm_icone VARCHAR");
                    bancoDados.execSQL("UPDATE tblCamera SET nm_icone = ''");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN nm_nota VARCHAR");
                    bancoDados.execSQL("UPDATE tblHistorico SET nm_nota = ''");

                }else if(versaoGravada == 4){

                    // Version 4 already has the expiry and developing-date columns and lacks only
                    // the icon and note columns.
                    bancoDados.execSQL("UPDATE tblVersao SET nr_versao = " + versaoAtualBD);
                    bancoDados.execSQL("ALTER TABLE tblCamera ADD COLUMN nm_icone VARCHAR");
                    bancoDados.execSQL("UPDATE tblCamera SET nm_icone = ''");
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN nm_nota VARCHAR");
                    bancoDados.execSQL("UPDATE tblHistorico SET nm_nota = ''");

                }else if(versaoGravada == 5){

                    // Version 5 lacks only the note column in tblHistorico.
                    bancoDados.execSQL("UPDATE tblVersao SET nr_versao = " + versaoAtualBD);
                    bancoDados.execSQL("ALTER TABLE tblHistorico ADD COLUMN nm_nota VARCHAR");
                    bancoDados.execSQL("UPDATE tblHistorico SET nm_nota = ''");

                }

                // Set in both branches, so other screens can read the schema number without
                // querying tblVersao.
                GlobalVariables.versaoBD = versaoAtualBD;
            }

        //Chamo a função para recuperar os filmes e listar
            recuperarFilmes();

            // Every change of the text rebuilds the list. An empty box reloads all films, which
            // also rebuilds the share text; any other text runs the filtered query.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView's default
                    // behaviour.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (newText.equals("")) {
                        recuperarFilmes();
                    } else {
                        atualizaListView(newText);
                    }

                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every film and binds the rows to the list through MainAdapter. Films with the most
     * stock come first, then those with the highest purchase quantity, then alphabetical order by
     * manufacturer and name. For each row it calls checarValidade before building the row's map,
     * because that call sets the status value that goes into line6.
     */
    private void recuperarFilmes(){

        try{

            Cursor cursor = bancoDados.rawQuery("SELECT id_filme, nm_fabricante, nm_filme, nm_formato, nm_sensibilidade, nm_tipo, nr_quantidade_estoque, nr_quantidade_compra FROM tblFilme ORDER BY nr_quantidade_estoque DESC, nr_quantidade_compra DESC, nm_fabricante ASC, nm_filme ASC", null);

            // The loop runs exactly getCount times, with a moveToNext after each row. With no
            // films the body never runs, and the list receives an empty adapter.
            long quantidadeFilmes = cursor.getCount();
            int IDFilme = cursor.getColumnIndex("id_filme");
            int Fabricante = cursor.getColumnIndex("nm_fabricante");
            int NomeFilme = cursor.getColumnIndex("nm_filme");
            int Formato = cursor.getColumnIndex("nm_formato");
            int Sensibilidade = cursor.getColumnIndex("nm_sensibilidade");
            int Tipo = cursor.getColumnIndex("nm_tipo");
            int Estoque = cursor.getColumnIndex("nr_quantidade_estoque");
            int Compra = cursor.getColumnIndex("nr_quantidade_compra");

            // Keys and view ids are parallel arrays matched by position: line1 fills
            // cadDataInicial, line2 the stock count, line3 the purchase count, line4 the
            // manufacturer, line5 the id view the click handler reads, and line6 the status view.
            String[] colunm = {"line1", "line2", "line3", "line4", "line5", "line6"};
            int[] id =  {R.id.cadDataInicial, R.id.textQuantidadeEstoque, R.id.textQuantidadeCompra, R.id.textFabricante, R.id.textIDFilme, R.id.textStatus};
            List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

            cursor.moveToFirst();

            // Reset on every full reload, so the share text is rebuilt from the header instead of
            // growing across reloads.
            auxTextoShared = "MEUS FILMES \n";

            for (int i = 0; i < quantidadeFilmes; i++){

                //Primeiro testo se o filme está vencido ou está perto do vencimento
                int idFilmeLinha = Integer.parseInt(cursor.getString(IDFilme));
                // Must run before line6 is filled, since it writes status for this film.
                checarValidade(idFilmeLinha);

                HashMap<String, String> hm = new HashMap<String,String>();
                hm.put("line1", cursor.getString(Fabricante) + " " + cursor.getString(NomeFilme) + " "  + cursor.getString(Sensibilidade) + " " + cursor.getString(Formato) + " " + cursor.getString(Tipo));
                hm.put("line2", cursor.getString(Estoque));
                hm.put("line3", cursor.getString(Compra));
                hm.put("line4", cursor.getString(Fabricante));
                hm.put("line5", cursor.getString(IDFilme));
                hm.put("line6", status);

                // Example: manufacturer F, name N, sensitivity 400, format 135, 3 in stock and 2
                // to buy give "F N 400 135 - 3 (2)". The type appears in line1 but not in this
                // share line.
                String auxLinhaTexto = cursor.getString(Fabricante) + " " + cursor.getString(NomeFilme) + " " + cursor.getString(Sensibilidade) + " " + cursor.getString(Formato) + " - " + cursor.getString(Estoque) + " (" + cursor.getString(Compra) + ")";

                auxTextoShared = auxTextoShared + "\n" + auxLinhaTexto;

                aList.add(hm);
                cursor.moveToNext();
            }

            cursor.close();
            //Guardo o texto gerado para utilizar no compartilhamento
            GlobalVariables.textoShared = auxTextoShared;

            // A new adapter replaces the previous one on each call, so the full list and the
            // filtered list never mix.
            MainAdapter simpleAdapter = new MainAdapter(MainActivity.this, aList, R.layout.line_listview_main, colunm, id);
            listaFilmes.setAdapter(simpleAdapter);

            // The listener reads the id from the tapped row's textIDFilme view rather than using
            // the position index, so it identifies the right film whatever the sort order.
            listaFilmes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

                    TextView textIDFilme = (TextView) view.findViewById(R.id.textIDFilme);
                    TextView textNomeFilme = (TextView) view.findViewById(R.id.cadDataInicial);

                    // The id sits in the row as text, so it is parsed back into an Integer before
                    // EstoqueActivity reads it.
                    idFilme = Integer.parseInt(textIDFilme.getText().toString());
                    nmFilme = textNomeFilme.getText().toString();
                    // Tells EstoqueActivity that it is opening an existing film.
                    acao = "editar";
                    Intent intent = new Intent(MainActivity.this, EstoqueActivity.class);
                    startActivity(intent);

                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares the earliest expiry recorded for one film with the current month and leaves the
     * result in status. The result is "" when the film has no expiry rows, "vencido" once that
     * month has passed, "vencendo" during the current month, and "vencer" while it is still ahead.
     * The method returns nothing, so callers must read status straight after calling it.
     */
    public void checarValidade(int id_filme_fk){

        try{
            Cursor cursor;
            // ORDER BY 2 then 1 sorts by year and then by month, and LIMIT 1 keeps the nearest
            // expiry. Given month 3 of year Y+1 and month 11 of year Y, month 11 of year Y is
            // chosen. The film id is an int, so the concatenation adds only digits to the query.
            cursor = bancoDados.rawQuery("SELECT mes_validade, ano_validade, id_filme_fk FROM tblValidade WHERE id_filme_fk = " + id_filme_fk + " ORDER BY 2 ASC, 1 ASC LIMIT 1", null);

            if(cursor.getCount() == 0){
                status = "";
            }else{

                cursor.moveToFirst();
                //Primeiro, resgato a data de validade informada
                int MesValidade = Integer.parseInt(cursor.getString(0));
                // Month and year are read as text and parsed into ints before the comparison.
                int AnoValidade = Integer.parseInt(cursor.getString(1));

                //Agora, checo a data atual
                int MesAtual;
                int AnoAtual;
                Calendar c = GregorianCalendar.getInstance();

                // Calendar.MONTH counts from 0, so adding 1 puts the current month on the same
                // 1–12 scale as mes_validade.
                MesAtual = c.get(Calendar.MONTH) + 1;
                AnoAtual = c.get(Calendar.YEAR);

                //Realizo o comparativo entre as datas

                //Primeiro, o ano resgatado é maior (Vencimento)
                if(AnoValidade - AnoAtual > 0){
                    // A later year means the film is not yet due, whatever the month. With the
                    // current month 12 and an expiry in month 1 of the next year, the year
                    // difference is 1, which gives "vencer".
                    status = "vencer";
                //Primeiro, o ano resgatado é menor (Vencido)
                } else if(AnoValidade - AnoAtual < 0) {
                    status = "vencido";
                //Ambos o ano são iguais, nesse caso, comparo o mês
                } else if(AnoValidade - AnoAtual == 0 && MesValidade - MesAtual == 0){
                    // With the same year, the month difference alone decides the result. The chain
                    // covers a positive, negative and zero year difference, and within a zero year
                    // difference a zero, positive and negative month difference, so once a row is
                    // found exactly one branch sets status.
                    status = "vencendo";
                //Mesmo ano, o mês resgatado é maior (Vencimento)
                } else if (AnoValidade - AnoAtual == 0 && MesValidade - MesAtual > 0){
                    status = "vencer";
                //Mesmo ano, o mês resgatado é menor (Vencido)
                } else if (AnoValidade - AnoAtual == 0 && MesValidade - MesAtual < 0){
                    status = "vencido";
                }
            }
            cursor.close();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the same kind of list as recuperarFilmes, limited to films whose manufacturer, name,
     * sensitivity, format or type contains the search text. It uses the same sort order and does
     * not change the share text.
     */
    private void atualizaListView(String Pesquisa){

        try{

            // Wrapping the text in % lets LIKE match it anywhere in a column, so "40" matches the
            // sensitivity '400'. The same pattern is bound to all five placeholders, which makes
            // the search text a value rather than part of the SQL.
            String filtro = "%" + Pesquisa + "%";
            // Columns are found by name with getColumnIndex, so SELECT * works whatever the column
            // order of tblFilme.
            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblFilme WHERE nm_fabricante LIKE ? OR nm_filme LIKE ? OR nm_sensibilidade LIKE ? OR nm_formato LIKE ? OR nm_tipo LIKE ? ORDER BY nr_quantidade_estoque DESC, nr_quantidade_compra DESC, nm_fabricante ASC, nm_filme ASC", new String[]{filtro, filtro, filtro, filtro, filtro});

            long quantidadeFilmes = cursor.getCount();
            int IDFilme = cursor.getColumnIndex("id_filme");
            int Fabricante = cursor.getColumnIndex("nm_fabricante");
            int NomeFilme = cursor.getColumnIndex("nm_filme");
            int Formato = cursor.getColumnIndex("nm_formato");
            int Sensibilidade = cursor.getColumnIndex("nm_sensibilidade");
            int Tipo = cursor.getColumnIndex("nm_tipo");
            int Estoque = cursor.getColumnIndex("nr_quantidade_estoque");
            int Compra = cursor.getColumnIndex("nr_quantidade_compra");

            // Only five keys are bound here, with no manufacturer entry. line4 therefore holds the
            // id for textIDFilme, and line5 the status.
            String[] colunm = {"line1", "line2", "line3", "line4", "line5"};
            int[] id =  {R.id.cadDataInicial, R.id.textQuantidadeEstoque, R.id.textQuantidadeCompra, R.id.textIDFilme, R.id.textStatus};
            List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

            cursor.moveToFirst();

            // Same row loop as the full list, with checarValidade called before status is copied
            // into line5.
            for (int i = 0; i < quantidadeFilmes; i++){

                int idFilmeLinha = Integer.parseInt(cursor.getString(IDFilme));
                checarValidade(idFilmeLinha);

                HashMap<String, String> hm = new HashMap<String,String>();
                hm.put("line1", cursor.getString(Fabricante) + " " + cursor.getString(NomeFilme) + " "  + cursor.getString(Sensibilidade) + " " + cursor.getString(Formato) + " " + cursor.getString(Tipo));
                hm.put("line2", cursor.getString(Estoque));
                hm.put("line3", cursor.getString(Compra));
                hm.put("line4", cursor.getString(IDFilme));
                hm.put("line5", status);

                aList.add(hm);
                cursor.moveToNext();
            }
            cursor.close();

            MainAdapter simpleAdapter = new MainAdapter(MainActivity.this, aList, R.layout.line_listview_main, colunm, id);
            listaFilmes.setAdapter(simpleAdapter);

            // Same click handling as the full list, so a tapped search result opens
            // EstoqueActivity in edit mode for that film.
            listaFilmes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

                    TextView textIDFilme = (TextView) view.findViewById(R.id.textIDFilme);
                    TextView textNomeFilme = (TextView) view.findViewById(R.id.cadDataInicial);

                    idFilme = Integer.parseInt(textIDFilme.getText().toString());
                    nmFilme = textNomeFilme.getText().toString();
                    acao = "editar";
                    Intent intent = new Intent(MainActivity.this, EstoqueActivity.class);
                    startActivity(intent);
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inserts a film with only its name and two quantities, so the other tblFilme columns stay
     * NULL, and then reloads the full list. The quantities are bound as strings, and SQLite stores
     * them according to the INTEGER column affinity.
     */
    private void salvarFilme(String nomeFilme, Integer quantidadeEstoque, Integer quantidadeCompra){

        try{
            bancoDados.execSQL("INSERT INTO tblFilme (nm_filme, nr_quantidade_estoque, nr_quantidade_compra) VALUES (?, ?, ?) ", new Object[]{nomeFilme, String.valueOf(quantidadeEstoque), String.valueOf(quantidadeCompra)});
            Toast.makeText(MainActivity.this,"Filme adicionado com sucesso!",Toast.LENGTH_SHORT).show();

            //Recupero os filmes e preencho a lista
            recuperarFilmes();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row with the given id from tblFilme and reloads the list. Only tblFilme is
     * changed by this statement.
     */
    private void removerFilme(Integer idFilme){

        try{
            bancoDados.execSQL("DELETE FROM tblFilme WHERE id_filme=" + idFilme);
            Toast.makeText(MainActivity.this,"Filme excluído com sucesso!",Toast.LENGTH_SHORT).show();

            //Recupero os filmes e preencho a lista
            recuperarFilmes();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returning true lets the inflated menu appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){

            // A new film is marked with acao "novo" and id 0, which lets EstoqueActivity tell it
            // apart from an edit.
            case R.id.action_adicionar:
                acao = "novo";
                idFilme = 0;
                Intent intent = new Intent(this, EstoqueActivity.class);
                startActivity(intent);
                return true;

            // Opens ConfiguracaoActivity without passing any extras.
            case R.id.action_configuracoes:

                Intent intentConfiguracao = new Intent(this, ConfiguracaoActivity.class);
                startActivity(intentConfiguracao);
                return true;

            // Items not handled above fall through to the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only calls the superclass. The list is built in onCreate and by the search listener, not
     * here.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database handle opened in onCreate belongs to this screen and closes with it.
        if (bancoDados != null) {
            bancoDados.close();
        }
    }
}
