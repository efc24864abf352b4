/*
 * Screen listing the month/year expiry rows of one film, ordered by year then month, each tagged
 * as past, current or future relative to today's month. The film id and its stock quantity come
 * from EstoqueActivity's static fields or from the saved state. recuperarValidades reads the rows,
 * calls checarValidade for each one and feeds a ValidadeAdapter that colours rows by that status.
 * Tapping a row or the add item sets the static acao, idValidade and idFilme that ValidadeActivity
 * reads in its onCreate. The add item is refused once the number of rows reaches the stock
 * quantity.
 */
package com.jaltanex.meusfilmes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class ValidadeMenuActivity extends AppCompatActivity {
    ArrayAdapter<String> adaptador;
    private SQLiteDatabase bancoDados;
    private ListView listaValidade;
    List<String> opcoes;

    Dialog MyDialog;
    Dialog MyDialogAlter;

    /**
     * Film whose rows are listed; set in onCreate and copied into idFilme before the edit screen
     * opens.
     */
    Integer idFilmeRecuperado;
    /**
     * Stock quantity of the film, the upper bound on how many expiry rows may be added.
     */
    Integer qtdFilmeEstoqueRecuperado;
    /**
     * Row count from the last recuperarValidades run, compared with the stock quantity by the add
     * item.
     */
    Integer qtdValidades;
    /**
     * Output of checarValidade, read by recuperarValidades right after each call; it is
     * overwritten for each row, never reset.
     */
    public String status = "";

    /**
     * Handed to ValidadeActivity, which reads these fields in onCreate; they must be set before
     * that screen is started.
     */
    public static Integer idFilme;
    public static Integer idValidade;
    public static String dtValidade;
    public static String acao;

    public View row;

    private Toolbar toolbarPrincipal;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validade_menu);

        // These reads expect EstoqueActivity to have set its static fields before this screen
        // starts.
        idFilmeRecuperado = EstoqueActivity.idFilme;
        qtdFilmeEstoqueRecuperado = EstoqueActivity.qtdFilmeEstoque;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            idFilmeRecuperado = (Integer) savedInstanceState.getSerializable("idFilmeRecuperado");
            qtdFilmeEstoqueRecuperado = (Integer) savedInstanceState.getSerializable("qtdFilmeEstoqueRecuperado");
        }

        Toolbar toolbar = findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //mostrar o botão
        getSupportActionBar().setDisplayShowHomeEnabled(true); //habilitar o botão

        //Banner
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A failure opening the database or loading the rows is printed and leaves the list empty.
        try {
            toolbarPrincipal = findViewById(R.id.toolbar_principal);

            setSupportActionBar(toolbarPrincipal);
            getSupportActionBar().setTitle(null);

            bancoDados = openOrCreateDatabase("appMeusFilmes", Context.MODE_PRIVATE, null);

            recuperarValidades();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cadastro,menu);
        return true;
    }

    //Método que foca no clique dentro da barra superior
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_adicionar:
                // Caps the rows at the stock quantity: with stock 3 and 2 rows a new one may be
                // added, while with 3 rows the warning is shown instead.
                if (qtdValidades < qtdFilmeEstoqueRecuperado) {
                    acao = "novo";
                    idFilme = idFilmeRecuperado;

                    Intent intent = new Intent(ValidadeMenuActivity.this, ValidadeActivity.class);
                    startActivity(intent);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(ValidadeMenuActivity.this).create();
                    alertDialog.setTitle("Aviso");
                    alertDialog.setMessage("Você já cadastrou todas as validades desse filme!");
                    alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void recuperarValidades() {
        try {
            listaValidade = findViewById(R.id.listViewValidadeId);
            // ORDER BY 3, 2 refers to select-list positions, ano_validade then mes_validade, so
            // rows sort by year and, within a year, by month.
            Cursor cursor = bancoDados.rawQuery("SELECT id_validade, mes_validade, ano_validade, id_filme_fk FROM tblValidade WHERE id_filme_fk = " + idFilmeRecuperado + " ORDER BY 3 ASC, 2 ASC", null);

            Integer quantidadeRegistros = cursor.getCount();

            qtdValidades = quantidadeRegistros;

            //Recuperar o índice das colunas
            int indiceIDValidade = cursor.getColumnIndex("id_validade");
            int indiceMesValidade = cursor.getColumnIndex("mes_validade");
            int indiceAnoValidade = cursor.getColumnIndex("ano_validade");

            //Definir um array de valores e um adaptador
            String[] from = new String[]{"line1", "line2", "line3" , "line4"};
            int[] to = new int[]{R.id.textCount, R.id.textValidade, R.id.textIDValidade, R.id.textStatus};

            List<HashMap<String, String>> lines = new ArrayList<HashMap<String, String>>();

            cursor.moveToFirst();

            //Recuperar os valores
            for (int cont = 0; cont < quantidadeRegistros; cont++) {

                HashMap<String, String> line = new HashMap<String, String>();

                String mesRecuperado = "";
                // A stored 7 is shown as "07", followed by "/" and the year text.
                int numMes = Integer.parseInt(cursor.getString(indiceMesValidade));
                String anoRecuperado = cursor.getString(indiceAnoValidade);

                //Define se a validade está vencida ou vai vencer
                if (numMes <= 9) {
                    mesRecuperado = "0" + numMes;
                } else {
                    mesRecuperado = String.valueOf(numMes);
                }
                checarValidade(mesRecuperado, anoRecuperado);

                String mesAnoRecuperado = mesRecuperado + "/" + anoRecuperado;

                // The count box gets no text; only its background colour carries meaning.
                line.put("line1","");
                line.put("line2", mesAnoRecuperado);
                // The id is kept in the row's textIDValidade view so the click handler can read it
                // back.
                line.put("line3", cursor.getString(indiceIDValidade));
                line.put("line4", status);

                lines.add(line);

                cursor.moveToNext();
            }
            cursor.close();

            ValidadeAdapter adaptador = new ValidadeAdapter(
                    this,
                    lines,
                    R.layout.line_listview_validade_menu,
                    from,
                    to
            );

            listaValidade.setAdapter(adaptador);

            listaValidade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                    TextView textID = view.findViewById(R.id.textIDValidade);

                    // Reads the id from the clicked row's view rather than from the data list.
                    idValidade = Integer.parseInt(textID.getText().toString());
                    idFilme = idFilmeRecuperado;
                    acao = "editar";

                    Intent intent = new Intent(ValidadeMenuActivity.this, ValidadeActivity.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the year first and looks at the month only when the years are equal. With current
     * month M of year Y, any later year gives "vencer" and an earlier year gives "vencido". Within
     * Y, a month equal to M gives "vencendo", a later month "vencer" and an earlier one "vencido".
     * If parsing fails, the exception is printed and status keeps the previous row's value.
     */
    public void checarValidade(String mesRecuperado, String anoRecuperado) {
        try {
            //Define data atual
            Calendar calendar = GregorianCalendar.getInstance();
            // Calendar.MONTH counts from 0, so 1 is added to compare with stored months 1 to 12.
            int mesAtual = calendar.get(Calendar.MONTH) + 1;
            int anoAtual = calendar.get(Calendar.YEAR);

            //Define se a validade do filme está vencida ou vai vencer
            int diferencaMes = Integer.parseInt(mesRecuperado) - mesAtual;
            int diferencaAno = Integer.parseInt(anoRecuperado) - anoAtual;

            if (diferencaAno > 0) {
                status = "vencer";
            } else if (diferencaAno < 0) {
                status = "vencido";
            } else if (diferencaAno == 0 && diferencaMes == 0) {
                status = "vencendo";
            } else if (diferencaAno == 0 && diferencaMes > 0) {
                status = "vencer";
            } else if (diferencaAno == 0 && diferencaMes < 0) {
                status = "vencido";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops platform fragments first; only when none are left does it go back to the stock
        // screen.
        if(getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();

        } else {
            // Opens EstoqueActivity anew; FLAG_ACTIVITY_CLEAR_TOP closes this screen and the old one.
            Intent mIntent = new Intent(ValidadeMenuActivity.this, EstoqueActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a recreated screen lists the same film with the same add limit; null values are
        // stored as null.
        outState.putSerializable("idFilmeRecuperado", idFilmeRecuperado);
        outState.putSerializable("qtdFilmeEstoqueRecuperado", qtdFilmeEstoqueRecuperado);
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
