package com.jaltanex.meusfilmes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lists every row of tblHistorico, with the latest end date first and ties broken by the latest
 * start date. Tapping a row copies its id, camera and film text into the static fields below, then
 * opens HistoricoActivity.
 */
public class HistoricoMenuActivity extends AppCompatActivity {

    List<String> opcoes;
    ArrayAdapter<String> adaptador;
    private Toolbar toolbarPrincipal;
    private SQLiteDatabase bancoDados;
    private ListView listaHistorico;
    private AdView mAdView;

    Dialog MyDialog;
    Dialog MyDialogAlter;
    /**
     * These are static, so they outlive this instance. They are set just before HistoricoActivity
     * is started. acao is "editar" when a row is tapped and "novo" when the add menu item is used.
     */
    public static Integer idHistorico;
    public static String acao;
    public static String nmFilme;
    public static String nmCamera;
    ImageView imagemDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_menu);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_principal));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        try{
            // Recuperar barra superior
            toolbarPrincipal = (Toolbar)findViewById(R.id.toolbar_principal);
            setSupportActionBar( toolbarPrincipal );
            getSupportActionBar().setTitle( null );

            //Recuperar Banco de Dados
            bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

            //Funcão para recuperar historico
            recuperarHistorico();

        }catch (Exception e){
            e.printStackTrace();
        }
    } //Fecha metodo OnCreate

    //Recuperar Historico - View
    private void recuperarHistorico(){

        try{
            listaHistorico = (ListView) findViewById(R.id.listViewHistoricoId);

            //Recuperar historico da tabela tblHistorico
            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblHistorico ORDER BY dt_fim DESC, dt_inicio DESC", null);

            // The row count drives both the loop bound and the numbering in line1. Because of
            // this, the cursor is walked by count and not by checking the result of moveToNext.
            long nr = cursor.getCount();

            // Recupera a coluna de cada valor
            int colunaIdHistorico = cursor.getColumnIndex("id_historico");
            int colunaNomeCamera = cursor.getColumnIndex("nm_camera");
            int colunaNomeFilme = cursor.getColumnIndex("nm_filme");
            int colunaMesValidade = cursor.getColumnIndex("mes_validade");
            int colunaAnoValidade = cursor.getColumnIndex("ano_validade");
            int colunaDataInicio = cursor.getColumnIndex("dt_inicio");
            int colunaDataFinal = cursor.getColumnIndex("dt_fim");
            int colunaNomeLocalizacao = cursor.getColumnIndex("nm_localizacao");
            int colunaLocalRevelacao = cursor.getColumnIndex("nm_local_revelacao");

            // The from keys and the to view ids pair up by position, so both arrays must keep the
            // same length and order. line6 carries id_historico into a view that the click handler
            // reads back.
            String[] from = new String[]{"line1", "line2", "line3", "line4", "line5", "line6", "line7", "line8" };
            int[] to = new int[]{R.id.textHistNumeracao, R.id.textHistNomeCamera, R.id.textHistNomeFilme, R.id.textHistData, R.id.textHistLocalizacao, R.id.textIDHistorico, R.id.textStatusHistorico, R.id.textHistIconeCamera};

            List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();

            cursor.moveToFirst();
            for (int cont = 0; cont < nr; cont = cont + 1) {
                HashMap<String, String> map = new HashMap<String, String>();

                String dataInicio = cursor.getString(colunaDataInicio);
                String dataFinal = cursor.getString(colunaDataFinal);

                // Dates are stored as "dd/MM/yyyy" text. A null or malformed dt_inicio or dt_fim
                // throws out of the loop into the catch below, and then no adapter is set at all.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Date dataInicioFutura = format.parse(dataInicio);
                Date dataFinalFutura = format.parse(dataFinal);

                long time1 = dataInicioFutura.getTime();
                long time2 = dataFinalFutura.getTime();

                // Math.abs makes the order of the two dates irrelevant. Rounding to whole days
                // keeps a span across a daylight-saving change, an hour short or long, from losing
                // a day. For example, an end date four days after the start gives dias 4, shown as
                // " (5d)", and equal dates show " (1d)".
                long dias = Math.round(Math.abs( time1 - time2 ) / (24.0 * 60 * 60 * 1000));

                long diferenca = dias+1;
                String residencia = " (" + diferenca+ "d)";

                String MesValidade = cursor.getString(colunaMesValidade);
                String AnoValidade = cursor.getString(colunaAnoValidade);

                String vencimento;

                // A null month shows the film name alone. A month and year of 0 and 0 also means
                // no expiry to show. Months 1 to 9 get a leading zero, so a month of 3 is shown as
                // "03", and the year is shown as stored. The year is only parsed when the month is
                // 0.
                if (MesValidade != null){
                    if (Integer.parseInt(MesValidade) == 0 && Integer.parseInt(AnoValidade) == 0){
                        vencimento = cursor.getString(colunaNomeFilme);
                    }else if (Integer.parseInt(MesValidade) >= 1 && Integer.parseInt(MesValidade) <= 9){
                        String mesValidade = "0"+MesValidade;
                        vencimento = cursor.getString(colunaNomeFilme)+" ("+mesValidade+"/"+AnoValidade+")";
                    }else{
                        vencimento = cursor.getString(colunaNomeFilme)+" ("+MesValidade+"/"+AnoValidade+")";
                    }
                }else{
                    vencimento = cursor.getString(colunaNomeFilme);
                }

                String dataCompleta = dataInicio+" a "+dataFinal+" "+residencia;

                //Variaveis de Verificacao de dados
                String nmCamera = cursor.getString(colunaNomeCamera);
                String nmFilme = cursor.getString(colunaNomeFilme);
                String mesValidade = cursor.getString(colunaMesValidade);
                String anoValidade = cursor.getString(colunaAnoValidade);
                String dtInicio_Historico = cursor.getString(colunaDataInicio);
                String dtFinal_Historico = cursor.getString(colunaDataFinal);
                String nmLocalRevelado = cursor.getString(colunaLocalRevelacao);

                // The status is "I" unless nm_local_revelacao holds text, in which case it becomes
                // "C". No other column affects it.
                String status = "I";

                if(mesValidade != null && anoValidade != null && !nmCamera.equals("") && !nmFilme.equals("") && !mesValidade.equals("") && !anoValidade.equals("") && !dtInicio_Historico.equals("") && !dtFinal_Historico.equals("")  ){
                    // Campos obrigatorios verificados; o status nao depende deles
                }

                //Completo quando o local de revelacao esta preenchido
                if(nmLocalRevelado != null && !nmLocalRevelado.equals("")){
                    status = "C";
                }

                String nomeCamera = cursor.getString(colunaNomeCamera);

                // There is one icon lookup per history row, matched on the camera name. If no
                // tblCamera row matches (the camera was renamed or deleted), the row has no icon.
                String consulta2 = "SELECT nm_icone FROM tblCamera WHERE nm_camera=?";
                Cursor cursor2 = bancoDados.rawQuery(consulta2, new String[]{String.valueOf(nomeCamera)});

                //Define os valores da linha
                map.put("line1", String.valueOf(nr-cont));
                map.put("line2", cursor.getString(colunaNomeCamera));
                map.put("line3", vencimento);
                map.put("line4", dataCompleta);
                map.put("line5", cursor.getString(colunaNomeLocalizacao));
                map.put("line6", cursor.getString(colunaIdHistorico));
                map.put("line7", status);
                map.put("line8", cursor2.moveToFirst() ? cursor2.getString(0) : "");
                cursor2.close();
                fillMaps.add(map);

                cursor.moveToNext();
            }
            cursor.close();

            // cria o adapter usando o line_listview_historico_menu
            HistoricoAdapter adapter = new HistoricoAdapter(this, fillMaps, R.layout.line_listview_historico_menu, from, to);

            // Seta o adapter
            listaHistorico.setAdapter(adapter);

            listaHistorico.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int posicao, long id) {

                    // Values are read back from the tapped row's views, not from fillMaps.
                    // textIDHistorico must hold an integer. nmFilme receives the displayed text,
                    // including any " (MM/yyyy)" suffix, not the raw nm_filme column.
                    TextView textViewID = (TextView)view.findViewById((R.id.textIDHistorico));
                    TextView textViewNomeCamera = (TextView)view.findViewById((R.id.textHistNomeCamera));
                    TextView textViewNomeFilme = (TextView)view.findViewById((R.id.textHistNomeFilme));

                    Integer idHistoricoText = Integer.parseInt(textViewID.getText().toString());
                    idHistorico = idHistoricoText;
                    nmCamera = textViewNomeCamera.getText().toString();
                    nmFilme = textViewNomeFilme.getText().toString();
                    acao = "editar";

                    //Id para update
                    Intent intent = new Intent(HistoricoMenuActivity.this, HistoricoActivity.class);
                    startActivity(intent);

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Funçao diferenca de datas (RESIDENCIA)
    public static int getDaysDifference(Date fromDate,Date toDate) {
        if(fromDate==null||toDate==null)
            return 0;

        return (int)( (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    //Remover Todo o Histórico
    private void removerTodoHistorico(){
        try {

            //Comando SQL
            String removerTudo = "DELETE FROM tblHistorico";
            bancoDados.execSQL(removerTudo);
            Toast.makeText(HistoricoMenuActivity.this, "Histórico excluído com sucesso!", Toast.LENGTH_SHORT).show();
            // The list is refreshed by starting a new instance of this activity. FLAG_ACTIVITY_CLEAR_TOP
            // finishes the current instance, so it does not stay beneath the new one.
            startActivity(new Intent(HistoricoMenuActivity.this, HistoricoMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //Cria Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_historico, menu);

        return true;
    }

    //Acao de todos itens do menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            // The toolbar's up arrow shares the back key path, so both lead to
            // ConfiguracaoActivity.
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_adicionar:

                acao = "novo";
                Intent intent = new Intent(this, HistoricoActivity.class);
                startActivity(intent);

                return true;

            case R.id.action_excluir_tudo:
                MyDialog = new Dialog(this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                new AlertDialog.Builder(this)
                        .setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir todo o histórico?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // This runs only after the user confirms with "SIM". "NÃO" just
                                // closes the alert.
                                removerTodoHistorico();
                                MyDialog.cancel();
                            }
                        })
                        .setNegativeButton("NÃO",null)
                        .show();

                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * When no fragment is on the back stack, this starts ConfiguracaoActivity instead of
     * finishing. FLAG_ACTIVITY_CLEAR_TOP returns to the ConfiguracaoActivity below and closes this one.
     */
    @Override
    public void onBackPressed() {

        // se houver fragmentos
        if(this.getFragmentManager().getBackStackEntryCount() > 0)
            this.getFragmentManager().popBackStack();

            // se nao houver fragmentos
        else

                startActivity(new Intent(this, ConfiguracaoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database handle opened in onCreate belongs to this screen and closes with it.
        if (bancoDados != null) {
            bancoDados.close();
        }
    }
}//Fecha Classe
