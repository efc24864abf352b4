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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Screen for creating a film or editing its stock. The mode is taken from MainActivity.acao:
 * "novo" or "editar". In "editar" mode it also summarises how many units are expired or still
 * valid, each with its nearest and farthest month/year.
 */
public class EstoqueActivity extends AppCompatActivity {

    //BARRA SUPERIOR
    private Toolbar toolbarPrincipal;

    //BANCO DE DADOS
    private SQLiteDatabase bancoDados;

    //PARAMETRO PARA CONTROLE DE EDICAO OU VISUALIZACAO
    String acao;

    //CAMPOS TELA DE CADASTRO
    TextView qtdVencer, MenosVencer, MaisVencer, qtdVencido, MenosVencido, MaisVencido;
    EditText filmeCadastro, posesCadastro, qtdEstoque, qtdCompra;
    Spinner spinnerFabricante, spinnerTipo, spinnerFormato, spinnerSensibilidade;
    LinearLayout resumo1, resumo2;
    String idCamera = "";

    //CAMPOS PADRAO DOS SPINNERS/DROPDOWNS
    ArrayList<String> listFabricante;
    ArrayList<String> listTipo;
    ArrayList<String> listFormato;
    ArrayList<String> listSensibilidade;
    ArrayList<String> listCamera;
    ArrayList<String> listIDCamera;

    private ListView listaValidade;

    //PARAMETROS CHECAR VALIDADE
    Integer id = null;
    String filme = "";
    String fabricanteDigitado = "";
    String tipoDigitado = "";
    String formatoDigitado = "";
    String sensibilidadeDigitado = "";
    public String status = "";
    int mes_mais_vencido = 0;
    int ano_mais_vencido = 0;
    int mes_menos_vencido = 0;
    int ano_menos_vencido = 0;
    int mes_mais_vencer = 0;
    int ano_mais_vencer = 0;
    int mes_menos_vencer = 0;
    int ano_menos_vencer = 0;
    String mais_vencido = "";
    String menos_vencido = "";
    String mais_vencer = "";
    String menos_vencer = "";
    String maisVencidoFormat = "";
    String menosVencidoFormat = "";
    String maisVencerFormat = "";
    String menosVencerFormat = "";
    String mesMenosVencerFormat = "";
    String mesMaisVencerFormat = "";
    String mesMenosVencidoFormat = "";
    String mesMaisVencidoFormat = "";
    int qtd_vencido = 0;
    int qtd_vencer = 0;

    //GLOBAL PARA LANCAMENTO DA QUANTIDADE INICIAL NO ESTOQUE
    public static Integer idFilme;
    public static Integer qtdFilmeEstoque;

    //PARAMETROS PARA POPUP
    Dialog MyDialog;

    //ANUNCIOS
    private AdView mAdView;

    //LOG DE IDENTIFICACAO
    private String tag;

    //ONCREATE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estoque);

        //ABRE O BANCO DE DADOS
        bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

        //RECUPERA OS PARAMETROS DA TELA PRINCIPAL
        acao = MainActivity.acao;
        // id and filme come from static fields of MainActivity. They must be set before this
        // activity starts, because every query by id_filme uses them.
        id = MainActivity.idFilme;
        filme = MainActivity.nmFilme;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            id = (Integer) savedInstanceState.getSerializable("id");
            filme = savedInstanceState.getString("filme");
        }

        //ASSOCIA OS CAMPOS DA TELA AS VARIAVEIS DO JAVA
        spinnerFabricante = (Spinner) findViewById(R.id.spinnerFabricante);
        filmeCadastro = (EditText) findViewById(R.id.cadDataInicial);
        spinnerTipo = (Spinner) findViewById(R.id.spinnerFilme);
        posesCadastro = (EditText) findViewById(R.id.cadDataFinal);
        spinnerFormato = (Spinner) findViewById(R.id.spinnerFormato);
        spinnerSensibilidade = (Spinner) findViewById(R.id.spinnerSensibilidade);
        qtdEstoque = (EditText) findViewById(R.id.qtdFilmeEstoque);
        qtdCompra = (EditText) findViewById(R.id.qtdFilmeCompra);
        qtdVencer = (TextView) findViewById(R.id.textQtdVencer);
        MenosVencer = (TextView) findViewById(R.id.textMenosVencer);
        MaisVencer = (TextView) findViewById(R.id.textMaisVencer);
        qtdVencido = (TextView) findViewById(R.id.textQtdVencido);
        MenosVencido = (TextView) findViewById(R.id.textMenosVencido);
        MaisVencido = (TextView) findViewById(R.id.textMaisVencido);

        //PERMITE FOCO NO SPINNER DO FABRICANTE
        spinnerFabricante.setFocusable(true);
        spinnerFabricante.setFocusableInTouchMode(true);

        //INICIA O MOTOR DE PESQUISAS DOS FABRICANTES
        listFabricante = new ArrayList<String>();
        // ORDER BY 1 sorts by the first selected column, nm_fabricante. reloadFabricante uses the
        // same query, so the order stays the same after a manufacturer is added.
        Cursor consultaFabricante = bancoDados.rawQuery("SELECT nm_fabricante FROM tblFabricante ORDER BY 1", null);

        //BUSCA OS FABRICANTES CASTRADOS NO BANCO DE DADOS
        listFabricante.add("Selecione");
        //SE ENCONTROU AO MENOS UM FABRICANTE
        if (consultaFabricante.getCount() > 0) {
            if (consultaFabricante.moveToFirst()) {
                do {
                    //OBTEM O STRING INDICE DO ARRAY RETORNADO DA CONSULTA
                    int indiceColuna = consultaFabricante.getColumnIndex("nm_fabricante");
                    //OBTEM A STRING NA POSICAO
                    String fabricante = consultaFabricante.getString(indiceColuna);
                    //POPULA A LISTA
                    listFabricante.add(fabricante);
                } while (consultaFabricante.moveToNext());
            }
        }
        consultaFabricante.close();

        //CRIA O ADAPTADOR PARA POPULACAO DA SPINNER DO FABRICANTE
        ArrayAdapter adaptadorFabricante = new ArrayAdapter(this, R.layout.spinner_item, listFabricante);
        adaptadorFabricante.setDropDownViewResource(R.layout.spinner_dropdown_item);
        //ARMazenA O ADAPTADOR NO SPINNER
        spinnerFabricante.setAdapter(adaptadorFabricante);

        //BOTOES RELATIVOS A TELA DE CADASTRO DO FILME
        ImageButton botaoAdicionarEstoque = (ImageButton) findViewById(R.id.botaoAdicionarEstoque);
        ImageButton botaoSubtrairEstoque = (ImageButton) findViewById(R.id.botaoSubtrairEstoque);
        ImageButton botaoAdicionarCompra = (ImageButton) findViewById(R.id.botaoAdicionarCompra);
        ImageButton botaoSubtrairCompra = (ImageButton) findViewById(R.id.botaoSubtrairCompra);
        ImageButton botaoAddFabricante = (ImageButton) findViewById(R.id.botaoAddFabricante);

        //DESVINCULA O SELECIONE DA COR DO ATRIBUTO TEXT2
        spinnerFabricante.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recolours the text of the item now shown in the closed spinner. It runs on each
                // selection, including the initial one.
                TextView textoFabricante = (TextView) spinnerFabricante.getSelectedView().findViewById(android.R.id.text1);
                textoFabricante.setTextColor(getResources().getColor(R.color.popCadastroTexto));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //INICIA O MOTOR DE PESQUISAS DOS TIPOS DE FILME
        listTipo = new ArrayList<String>();
        // Types are listed in id_tipo order, formats in id_formato order and sensitivities in
        // nr_sensibilidade order. The table order matters for these, not the alphabet.
        Cursor consultaTipo = bancoDados.rawQuery("SELECT nm_tipo FROM tblTipo ORDER BY id_tipo", null);

        //BUSCA OS TIPOS CASTRADOS NO BANCO DE DADOS
        listTipo.add("Selecione");
        //SE ENCONTROU AO MENOS UM TIPO
        if (consultaTipo.getCount() > 0) {
            if (consultaTipo.moveToFirst()) {
                do {
                    //OBTEM O STRING INDICE DO ARRAY RETORNADO DA CONSULTA
                    int indiceColuna = consultaTipo.getColumnIndex("nm_tipo");
                    //OBTEM A STRING NA POSICAO
                    String tipo = consultaTipo.getString(indiceColuna);
                    //POPULA A LISTA
                    listTipo.add(tipo);
                } while (consultaTipo.moveToNext());
            }
        }
        consultaTipo.close();

        //CRIA O ADAPTADOR PARA POPULACAO DA SPINNER DO TIPO
        ArrayAdapter adaptadorTipo = new ArrayAdapter(this, R.layout.spinner_item, listTipo);
        adaptadorTipo.setDropDownViewResource(R.layout.spinner_dropdown_item);
        //ARMazenA O ADAPTADOR NO SPINNER
        spinnerTipo.setAdapter(adaptadorTipo);

        //DESVINCULA O SELECIONE DA COR DO ATRIBUTO TEXT2
        spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textoTipo = (TextView) spinnerTipo.getSelectedView().findViewById(android.R.id.text1);
                textoTipo.setTextColor(getResources().getColor(R.color.popCadastroTexto));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //INICIA O MOTOR DE PESQUISAS DOS FORMATOS DE FILME
        listFormato = new ArrayList<String>();
        Cursor consultaFormato = bancoDados.rawQuery("SELECT nm_formato FROM tblFormato ORDER BY id_formato", null);

        //BUSCA OS FORMATOS CASTRADOS NO BANCO DE DADOS
        listFormato.add("Selecione");
        //SE ENCONTROU AO MENOS UM FORMATO
        if (consultaFormato.getCount() > 0) {
            if (consultaFormato.moveToFirst()) {
                do {
                    //OBTEM O STRING INDICE DO ARRAY RETORNADO DA CONSULTA
                    int indiceColuna = consultaFormato.getColumnIndex("nm_formato");
                    //OBTEM A STRING NA POSICAO
                    String formato = consultaFormato.getString(indiceColuna);
                    //POPULA A LISTA
                    listFormato.add(formato);
                } while (consultaFormato.moveToNext());
            }
        }
        consultaFormato.close();

        //CRIA O ADAPTADOR PARA POPULACAO DA SPINNER DO FORMATO
        ArrayAdapter adaptadorFormato = new ArrayAdapter(this, R.layout.spinner_item, listFormato);
        adaptadorFormato.setDropDownViewResource(R.layout.spinner_dropdown_item);
        //ARMazenA O ADAPTADOR NO SPINNER
        spinnerFormato.setAdapter(adaptadorFormato);

        //DESVINCULA O SELECIONE DA COR DO ATRIBUTO TEXT2
        spinnerFormato.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textoFormato = (TextView) spinnerFormato.getSelectedView().findViewById(android.R.id.text1);
                textoFormato.setTextColor(getResources().getColor(R.color.popCadastroTexto));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //INICIA O MOTOR DE PESQUISAS DAS SENSIBILIDADES DE FILME
        listSensibilidade = new ArrayList<String>();
        Cursor consultaSensibilidade = bancoDados.rawQuery("SELECT nm_sensibilidade FROM tblSensibilidade ORDER BY nr_sensibilidade", null);

        //BUSCA AS SENSIBILIDADES CASTRADAS NO BANCO DE DADOS
        listSensibilidade.add("Selecione");
        //SE ENCONTROU AO MENOS UMA SENSIBILIDADE
        if (consultaSensibilidade.getCount() > 0) {
            if (consultaSensibilidade.moveToFirst()) {
                do {
                    //OBTEM O STRING INDICE DO ARRAY RETORNADO DA CONSULTA
                    int indiceColuna = consultaSensibilidade.getColumnIndex("nm_sensibilidade");
                    //OBTEM A STRING NA POSICAO
                    String sensibilidade = consultaSensibilidade.getString(indiceColuna);
                    //POPULA A LISTA
                    listSensibilidade.add(sensibilidade);
                } while (consultaSensibilidade.moveToNext());
            }
        }
        consultaSensibilidade.close();

        //CRIA O ADAPTADOR PARA POPULACAO DA SPINNER DA SENSIBILIDADE
        ArrayAdapter adaptadorSensibilidade = new ArrayAdapter(this, R.layout.spinner_item, listSensibilidade);
        adaptadorSensibilidade.setDropDownViewResource(R.layout.spinner_dropdown_item);
        //ARMazenA O ADAPTADOR NO SPINNER
        spinnerSensibilidade.setAdapter(adaptadorSensibilidade);

        //DESVINCULA O SELECIONE DA COR DO ATRIBUTO TEXT2
        spinnerSensibilidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textoSensibilidade = (TextView) spinnerSensibilidade.getSelectedView().findViewById(android.R.id.text1);
                textoSensibilidade.setTextColor(getResources().getColor(R.color.popCadastroTexto));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //BOTOES NA TELA DE CADASTRO DE NOVO FILME
        botaoAddFabricante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirPopUpAddFabricante();
            }
        });

        botaoAdicionarEstoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String campoEstoque = qtdEstoque.getText().toString();
                if (campoEstoque.equals("")) {
                    campoEstoque = "0";
                }
                Integer estoque = 1;
                // The empty text is treated as 0 before adding 1, so "" gives 1 and "4" gives 5.
                // The new value is only shown on screen here. It is written to tblFilme when the
                // validity popup is confirmed.
                estoque += Integer.parseInt(campoEstoque);
                qtdEstoque.setText(String.valueOf(estoque));

                //janelinha pra preenchimento de mes/ano da validade
                abrirPopUpValidadeAdicionar();
            }
        });

        botaoSubtrairEstoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String campoEstoque = qtdEstoque.getText().toString();

                //forca o zero nessa variavel antes da subtracao pra nao acontecer um furo
                if (campoEstoque.equals("")) {
                    qtdEstoque.setText("0");
                    campoEstoque = "0";
                }
                // The lower limit is checked on the text, not on a number. This relies on the
                // field only ever holding values written by this class. The empty case was turned
                // into "0" just above, so it is caught here too.
                if (campoEstoque.equals("0")) {
                    Toast.makeText(EstoqueActivity.this, "Quantidade em estoque n\u00e3o pode ser inferior a 0!", Toast.LENGTH_SHORT).show();
                } else {
                    // Only reached with a count of at least 1, so the result is never below 0. The
                    // count is persisted only when the removal popup is confirmed; cancelling
                    // leaves the lower value on screen only.
                    Integer estoque = Integer.parseInt(campoEstoque);
                    estoque -= 1;
                    qtdEstoque.setText(String.valueOf(estoque));

                    //janelinha pra escolher a camera que deve ser reduzida a validade
                    abrirPopUpValidadeSubtrair();
                }
            }
        });

        botaoAdicionarCompra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String campoCompra = qtdCompra.getText().toString();
                if (campoCompra.equals("")) {
                    campoCompra = "0";
                }
                Integer compra = 1;
                compra += Integer.parseInt(campoCompra);
                qtdCompra.setText(String.valueOf(compra));
            }
        });

        botaoSubtrairCompra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String campoCompra = qtdCompra.getText().toString();

                if (campoCompra.equals("")) {
                    qtdCompra.setText("0");
                    campoCompra = "0";
                }
                // Same rule as the stock buttons: the purchase count stops at 0, and an empty
                // field is first shown as "0".
                if (campoCompra.equals("0")) {
                    Toast.makeText(EstoqueActivity.this, "Quantidade comprada n\u00e3o pode ser inferior a 0!", Toast.LENGTH_SHORT).show();
                } else {
                    Integer compra = Integer.parseInt(campoCompra);
                    compra -= 1;
                    qtdCompra.setText(String.valueOf(compra));
                }
            }
        });

        //DADOS A SEREM EXIBIDOS NA BARRA SUPERIOR
        toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbarPrincipal);
        // The title is shown in textTitulo, so the toolbar's own title is cleared.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView textoTitulo = (TextView) findViewById(R.id.textTitulo);

        resumo1 = (LinearLayout) findViewById(R.id.linearLayoutResumo1);
        resumo2 = (LinearLayout) findViewById(R.id.linearLayoutResumo2);

        //CONFIGURA A TELA PARA INCLUSAO OU EDICAO CONFORME A ACAO RECEBIDA
        if (acao.equals("novo")) {
            textoTitulo.setText("INCLUS\u00c3O DE FILME");
            spinnerFabricante.setEnabled(true);
            filmeCadastro.setFocusable(true);
            spinnerTipo.setEnabled(true);
            posesCadastro.setFocusable(true);
            spinnerFormato.setEnabled(true);
            spinnerSensibilidade.setEnabled(true);
            qtdEstoque.setEnabled(false);
            qtdCompra.setEnabled(false);
            qtdEstoque.setText("0");
            qtdCompra.setText("0");
            botaoAddFabricante.setEnabled(true);
            resumo1.setVisibility(View.INVISIBLE);
            resumo2.setVisibility(View.INVISIBLE);
        } else if (acao.equals("editar")) {
            textoTitulo.setText("ESTOQUE DE FILME");
            spinnerFabricante.setEnabled(false);
            filmeCadastro.setFocusable(false);
            spinnerTipo.setEnabled(false);
            posesCadastro.setFocusable(false);
            spinnerFormato.setEnabled(false);
            spinnerSensibilidade.setEnabled(false);
            qtdEstoque.setEnabled(false);
            qtdCompra.setEnabled(false);
            botaoAddFabricante.setEnabled(false);
            resumo1.setVisibility(View.VISIBLE);
            resumo2.setVisibility(View.VISIBLE);
            carregarDados();
        }

        //ANUNCIOS
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    //ID DO MENU//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate o menu em itens na action bar
        getMenuInflater().inflate(R.menu.menu_salvar_validade, menu);
        MenuItem itemSalvar = menu.findItem(R.id.action_salvar);
        MenuItem itemDeletar = menu.findItem(R.id.action_deletar);
        MenuItem itemValidade = menu.findItem(R.id.action_validade);

        //ADICIONA UM ITEM SALVAR CASO SEJA NOVO CADASTRO OU EDITAR.
        if (acao.equals("novo")) {
            itemSalvar.setVisible(true);
            itemDeletar.setVisible(false);
            itemValidade.setVisible(false);
        } else if (acao.equals("editar")) {
            itemSalvar.setVisible(true);
            itemDeletar.setVisible(true);
            itemValidade.setVisible(true);
        }

        return true;
    }

    //CARREGAR DADOS DO FILME ATRAVEZ DO ID PARA EDICAO
    //E EXECUTA A FUNCAO CHECAR VALIDADE QUE ID A QUANTIDADE DE FILMES QUE IRAO VENCER
    private void carregarDados() {
        // Loads one film by id_filme into the form. The expiry summary is computed before the film
        // row is read. If no row matches, getString throws and the catch leaves the form fields as
        // they were.
        try {
            Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblFilme WHERE id_filme=" + id, null);
            checarValidade(id);
            int LnmFabricante = consulta.getColumnIndex("nm_fabricante");
            int LnmFilme = consulta.getColumnIndex("nm_filme");
            int LnmTipo = consulta.getColumnIndex("nm_tipo");
            int LnmPoses = consulta.getColumnIndex("nm_poses");
            int LnmFormato = consulta.getColumnIndex("nm_formato");
            int LnmSensibilidade = consulta.getColumnIndex("nm_sensibilidade");
            int LnrQuantidadeEstoque = consulta.getColumnIndex("nr_quantidade_estoque");
            int LnrQuantidadeCompra = consulta.getColumnIndex("nr_quantidade_compra");

            consulta.moveToFirst();
            //OBTER OS DADOS DO ARRAY

            String resultado_fabricante = consulta.getString(LnmFabricante);
            String resultado_filme = consulta.getString(LnmFilme);
            String resultado_tipo = consulta.getString(LnmTipo);
            String resultado_poses = consulta.getString(LnmPoses);
            String resultado_formato = consulta.getString(LnmFormato);
            String resultado_sensibilidade = consulta.getString(LnmSensibilidade);
            String resultado_quantidade_estoque = consulta.getString(LnrQuantidadeEstoque);
            String resultado_quantidade_compra = consulta.getString(LnrQuantidadeCompra);
            consulta.close();

            // ArrayAdapter.getPosition returns -1 when the stored name is not in the spinner list.
            // That happens, for example, for a manufacturer removed from tblFabricante.
            int posicaoFb = ((ArrayAdapter) spinnerFabricante.getAdapter()).getPosition(resultado_fabricante);
            spinnerFabricante.setSelection(posicaoFb);

            int posicaoTp = ((ArrayAdapter) spinnerTipo.getAdapter()).getPosition(resultado_tipo);
            spinnerTipo.setSelection(posicaoTp);

            int posicaoFm = ((ArrayAdapter) spinnerFormato.getAdapter()).getPosition(resultado_formato);
            spinnerFormato.setSelection(posicaoFm);

            int posicaoSn = ((ArrayAdapter) spinnerSensibilidade.getAdapter()).getPosition(resultado_sensibilidade);
            spinnerSensibilidade.setSelection(posicaoSn);

            filmeCadastro.setText(resultado_filme);
            posesCadastro.setText(resultado_poses);
            qtdEstoque.setText(resultado_quantidade_estoque);
            qtdCompra.setText(resultado_quantidade_compra);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts and dates come from instance fields that start at 0 and are not reset here. A second
     * call on the same screen would add to the previous totals. Any mes_validade or ano_validade
     * that Integer.parseInt cannot read throws, and the catch leaves the summary views unchanged.
     */
    public void checarValidade(final int id_filme) {
        try {

            // Rows come back newest first: year descending, then month descending within a year.
            // The loop below relies on this order. Each "mais" and "menos" date ends up as the
            // first or the last row seen in its group, not as the result of a full comparison.
            Cursor consulta = bancoDados.rawQuery("SELECT mes_validade, ano_validade, id_filme_fk FROM tblValidade WHERE id_filme_fk = " + id_filme + " ORDER BY 2 DESC, 1 DESC", null);
            final int qtdValidade = consulta.getCount();
            if (qtdValidade == 0) {
                status = "";
            } else {
                //posicao no inicio do cursor
                consulta.moveToFirst();

                //LAÇO QUE PERCORRE TODOS OS MESES E ANOS DE VENCIMENTO
                for (int i = 0; i < qtdValidade; i++) {

                    int ano_filme = Integer.parseInt(consulta.getString(1));
                    int mes_filme = Integer.parseInt(consulta.getString(0));

                    Calendar calendario = GregorianCalendar.getInstance();
                    int ano_atual = calendario.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based. Adding 1 gives 1–12, matching the mes_validade
                    // values stored in tblValidade.
                    int mes_atual = calendario.get(Calendar.MONTH) + 1;
                    // A row counts as expired when its year is earlier than the current year, or
                    // when the year is the same and its month is earlier. The current month itself
                    // counts as still valid. With current month M of year Y, M-1/Y and any month
                    // of Y-1 are expired, while M/Y is not. Only month and year are stored, so the
                    // year is compared first.
                    int diferenca = ano_filme - ano_atual;

                    //como só tenho mes e ano na validade o criterio é ano primeiro
                    if (diferenca <= 0 && (diferenca != 0 || (mes_filme - mes_atual) < 0)) {

                        //PARAMETRO PARA O MAIS VENCIDO
                        ano_mais_vencido = ano_filme;
                        // This is overwritten on every expired row. Because the rows are newest
                        // first, the last one written is the oldest expired date. The "menos
                        // vencido" pair starts at 0/0, so the first expired row (the newest)
                        // always replaces it. Later rows are never newer, so that first value
                        // stays.
                        mes_mais_vencido = mes_filme;

                        //PARAMETRO PARA O MENOS VENCIDO
                        if (ano_filme == ano_menos_vencido && mes_filme > mes_menos_vencido) {
                            ano_menos_vencido = ano_filme;
                            mes_menos_vencido = mes_filme;
                        } else if (ano_filme > ano_menos_vencido && mes_filme > mes_menos_vencido) {
                            ano_menos_vencido = ano_filme;
                            mes_menos_vencido = mes_filme;
                        }

                        qtd_vencido++;

                    } else {
                        //PARAMETRO PARA O MENOS VENCEDOR
                        ano_menos_vencer = ano_filme;
                        mes_menos_vencer = mes_filme;
                        // The "menos vencer" pair is reassigned on every valid row. The last valid
                        // row in newest-first order is the soonest to expire, so that is what
                        // remains. The "mais vencer" pair starts at 0/0 and takes the first valid
                        // row, which is the latest date. Older rows after it do not pass its
                        // comparisons.
                        if (ano_filme == ano_atual && mes_filme == mes_atual) {
                            ano_menos_vencer = ano_filme;
                            mes_menos_vencer = mes_filme;
                        }
                        if (ano_filme == ano_menos_vencer && mes_filme < mes_menos_vencer) {
                            ano_menos_vencer = ano_filme;
                            mes_menos_vencer = mes_filme;
                        } else if (ano_filme < ano_menos_vencer && mes_filme < mes_menos_vencer) {
                            ano_menos_vencer = ano_filme;
                            mes_menos_vencer = mes_filme;
                        }

                        //PARAMETRO PARA O MAIS VENCEDOR
                        if (ano_filme == ano_mais_vencer && mes_filme > mes_mais_vencer) {
                            ano_mais_vencer = ano_filme;
                            mes_mais_vencer = mes_filme;
                        } else if (ano_filme > ano_mais_vencer && mes_filme > mes_mais_vencer) {
                            ano_mais_vencer = ano_filme;
                            mes_mais_vencer = mes_filme;
                        }

                        qtd_vencer++;
                    }

                    consulta.moveToNext();
                }
            }
            consulta.close();

            //FORMATACAO PARA EXIBICAO DE MES DE UM DIGITO NO QUADRINHO DO MES
            if (mes_menos_vencer <= 9) {
                // Months 1–9 are padded to two digits, so 3 becomes "03". A month still at 0
                // becomes "00", because no row of that group was found.
                mesMenosVencerFormat = "0" + mes_menos_vencer;
            } else {
                mesMenosVencerFormat = String.valueOf(mes_menos_vencer);
            }
            if (mes_mais_vencer <= 9) {
                mesMaisVencerFormat = "0" + mes_mais_vencer;
            } else {
                mesMaisVencerFormat = String.valueOf(mes_mais_vencer);
            }
            if (mes_menos_vencido <= 9) {
                mesMenosVencidoFormat = "0" + mes_menos_vencido;
            } else {
                mesMenosVencidoFormat = String.valueOf(mes_menos_vencido);
            }
            if (mes_mais_vencido <= 9) {
                mesMaisVencidoFormat = "0" + mes_mais_vencido;
            } else {
                mesMaisVencidoFormat = String.valueOf(mes_mais_vencido);
            }

            menos_vencer = mesMenosVencerFormat + "/" + ano_menos_vencer + " (-)";
            mais_vencer = mesMaisVencerFormat + "/" + ano_mais_vencer + " (+)";
            menos_vencido = mesMenosVencidoFormat + "/" + ano_menos_vencido + " (-)";
            mais_vencido = mesMaisVencidoFormat + "/" + ano_mais_vencido + " (+)";

            // "00/0" appears only when no row fell into that group. In that case the box shows
            // just the sign, e.g. "(-)" instead of "00/0 (-)".
            if (menos_vencer.equals("00/0 (-)")) {
                menosVencerFormat = "(-)";
            } else {
                menosVencerFormat = menos_vencer;
            }

            if (mais_vencer.equals("00/0 (+)")) {
                maisVencerFormat = "(+)";
            } else {
                maisVencerFormat = mais_vencer;
            }

            if (menos_vencido.equals("00/0 (-)")) {
                menosVencidoFormat = "(-)";
            } else {
                menosVencidoFormat = menos_vencido;
            }

            if (mais_vencido.equals("00/0 (+)")) {
                maisVencidoFormat = "(+)";
            } else {
                maisVencidoFormat = mais_vencido;
            }

            //resultado
            qtdVencer.setText(String.valueOf(qtd_vencer));
            MenosVencer.setText(menosVencerFormat);
            MaisVencer.setText(maisVencerFormat);
            qtdVencido.setText(String.valueOf(qtd_vencido));
            MenosVencido.setText(menosVencidoFormat);
            MaisVencido.setText(maisVencidoFormat);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //SALVAR O FILME NO BANCO DE DADOS
    private void salvarFilme(String fabricante, String filme, String tipo, String poses, String formato, String sensibilidade, Integer estoque, Integer compra) {
        // Checks run in screen order and stop at the first failure, with one toast. Nothing is
        // written unless manufacturer, name, type, format and sensitivity are all filled. The
        // number of exposures (poses) is not checked.
        try {
            //validacao dos campos preenchidos
            //Fabricante
            if (fabricante.equals("Selecione")) {
                Toast.makeText(EstoqueActivity.this, "Selecione o fabricante do filme!", Toast.LENGTH_SHORT).show();
            //Filme
            } else if (filme.equals("")) {
                Toast.makeText(EstoqueActivity.this, "Nome do filme n\u00e3o pode ser vazio!", Toast.LENGTH_SHORT).show();
            //Tipo
            } else if (tipo.equals("Selecione")) {
                Toast.makeText(EstoqueActivity.this, "Selecione o tipo do filme!", Toast.LENGTH_SHORT).show();
            //Formato
            } else if (formato.equals("Selecione")) {
                Toast.makeText(EstoqueActivity.this, "Selecione o formato do filme!", Toast.LENGTH_SHORT).show();
            //Sensibilidade
            } else if (sensibilidade.equals("Selecione")) {
                Toast.makeText(EstoqueActivity.this, "Selecione a sensibilidade do filme!", Toast.LENGTH_SHORT).show();

            } else {

                //CASO NOVA INSERCAO
                if (acao.equals("novo")) {
                    //validar se o usuario inseriu um filme previamente existente
                    Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblFilme WHERE nm_fabricante=? AND nm_filme=? AND nm_tipo=? AND nm_poses=? AND nm_formato=? AND nm_sensibilidade=?", new String[]{fabricante, filme, tipo, poses, formato, sensibilidade});
                    // A film is a duplicate only when all six descriptive fields match exactly,
                    // with case and spaces included. Changing any one of them allows a new row.
                    if (consulta.getCount() == 0) {
                        // The text fields are bound as parameters. Stock and purchase are Integers
                        // written into the SQL text, so only digits and an optional sign reach it.
                        bancoDados.execSQL("INSERT INTO tblFilme (nm_fabricante, nm_filme, nm_tipo, nm_poses, nm_formato, nm_sensibilidade, nr_quantidade_estoque, nr_quantidade_compra) VALUES (?, ?, ?, ?, ?, ?, " + estoque + ", " + compra + ") ", new Object[]{fabricante, filme, tipo, poses, formato, sensibilidade});
                        Toast.makeText(EstoqueActivity.this, "Filme adicionado com sucesso!", Toast.LENGTH_SHORT).show();

                        //RESGATA O ID DO REGISTRO INSERIDO NO BD
                        consulta.close();
                        consulta = bancoDados.rawQuery("SELECT id_filme FROM tblFilme WHERE nm_fabricante=? AND nm_filme=? AND nm_tipo=? AND nm_poses=? AND nm_formato=? AND nm_sensibilidade=?", new String[]{fabricante, filme, tipo, poses, formato, sensibilidade});
                        // The new id is found by the same six fields used in the duplicate check.
                        // The check just above ensures no other row inserted here shares that
                        // combination.
                        int indice = consulta.getColumnIndex("id_filme");
                        consulta.moveToFirst();
                        // The id read back here re-points every tblValidade row still holding
                        // id_filme_fk = 0. Those are the validities entered through the "+" popup
                        // before this film existed. onBackPressed deletes the same rows, so they
                        // are not attached to a film saved later.
                        int idAux = Integer.parseInt(consulta.getString(indice));
                        //VINCULA AS VALIDADES LANCADAS ANTES DO CADASTRO AO NOVO FILME
                        bancoDados.execSQL("UPDATE tblValidade SET id_filme_fk = " + idAux + " WHERE id_filme_fk = 0");

                        //TRANSICAO PARA MENU PRINCIPAL
                        Intent intent = new Intent(this, MainActivity.class);

                        //INICIA LA PANTALLA
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setTitle("Erro");
                        alertDialog.setMessage("Filme j\u00e1 cadastrado!");
                        alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                    consulta.close();
                //CASO EDICAO
                } else if (acao.equals("editar")) {

                        // Editing changes only the two quantities of the row with the current id.
                        // The descriptive fields are locked on screen in this mode.
                        bancoDados.execSQL("UPDATE tblFilme SET nr_quantidade_estoque = " + estoque + ", nr_quantidade_compra = " + compra + " WHERE id_filme=" + id);
                        Toast.makeText(EstoqueActivity.this, "Quantidade alterada com sucesso!", Toast.LENGTH_SHORT).show();

                    //TRANSICAO PARA MENU PRINCIPAL
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //REMOVER REGISTRO
    private void removerFilme(Integer idParaRemover){

        // The film is removed first, then its validities. If the second delete fails, the film is
        // already gone and its tblValidade rows remain.
        try {
            bancoDados.execSQL("DELETE FROM tblFilme WHERE id_filme=" + idParaRemover);
            bancoDados.execSQL("DELETE FROM tblValidade WHERE id_filme_fk=" + idParaRemover);

            Toast.makeText(EstoqueActivity.this, "Filme exclu\u00eddo com sucesso!", Toast.LENGTH_SHORT).show();

            //TRANSICAO PARA MENU PRINCIPAL
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //CHAMAR O POPUP PARA O CADASTRO DO FABRICANTE
    private void abrirPopUpAddFabricante(){

        try {
            //LAYOUT PERSONALIZADO
            MyDialog = new Dialog(this);
            //IGNORA A BARRA DE TITULO
            MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //COMECA A EXIBIR O LAYOUT EXTERNO
            MyDialog.setContentView(R.layout.pop_cadastro_fabricante);
            MyDialog.setTitle("My Custom Dialog");

            final EditText nomeFabricante = (EditText) MyDialog.findViewById(R.id.line_a);
            ImageButton botaoIncluir = (ImageButton) MyDialog.findViewById(R.id.botaoIncluirFabricante);


            botaoIncluir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String nome = nomeFabricante.getText().toString();

                    salvarFabricante(nome);
                    // The dialog closes after any attempt, whether it was saved, rejected as empty
                    // or a duplicate.
                    MyDialog.cancel();
                }
            });

            MyDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //CADASTRAR NOVO FABRICANTE
    private void salvarFabricante(String fabricante) {
        // An empty name is rejected. A duplicate is an exact text match, so names differing only
        // in case or spaces are accepted as new.
        try {
            if (fabricante.equals("")) {
                Toast.makeText(EstoqueActivity.this, "Nome do fabricante n\u00e3o pode ser vazio!", Toast.LENGTH_SHORT).show();
            } else {
                //validar se o usuario inseriu um fabricante previamente existente
                Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblFabricante WHERE nm_fabricante=?", new String[]{fabricante});
                if (consulta.getCount() == 0) {
                    bancoDados.execSQL("INSERT INTO tblFabricante (nm_fabricante) VALUES (?) ", new Object[]{fabricante});
                    Toast.makeText(EstoqueActivity.this, "Fabricante adicionado com sucesso!", Toast.LENGTH_SHORT).show();

                    //REINSERE NO SPINNER
                    reloadFabricante();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Erro");
                    alertDialog.setMessage("Fabricante j\u00e1 cadastrado!");
                    alertDialog.setIcon(R.drawable.ic_error_outline_white_24dp);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                consulta.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //REFRESH NO SPINNER DO FABRICANTE
    private void reloadFabricante() {
        //INICIA O MOTOR DE PESQUISAS DOS FABRICANTES
        listFabricante = new ArrayList<String>();
        // The adapter is rebuilt from the table. The manufacturer spinner returns to the
        // "Selecione" placeholder, and any earlier choice must be made again.
        Cursor consultaFabricante = bancoDados.rawQuery("SELECT nm_fabricante FROM tblFabricante ORDER BY 1", null);

        //BUSCA OS FABRICANTES CASTRADOS NO BANCO DE DADOS
        listFabricante.add("Selecione");
        //SE ENCONTROU AO MENOS UM FABRICANTE
        if (consultaFabricante.getCount() > 0) {
            //posiciona no inicio e percorre a partir do primeiro registro
            if (consultaFabricante.moveToFirst()) {
                do {
                    //OBTEM O STRING INDICE DO ARRAY RETORNADO DA CONSULTA
                    int indiceColuna = consultaFabricante.getColumnIndex("nm_fabricante");
                    //OBTEM A STRING NA POSICAO
                    String fabricante = consultaFabricante.getString(indiceColuna);
                    //POPULA A LISTA
                    listFabricante.add(fabricante);
                } while (consultaFabricante.moveToNext());
            }
        }
        consultaFabricante.close();

        //CRIA O ADAPTADOR PARA POPULACAO DA SPINNER DO FABRICANTE
        ArrayAdapter adaptadorFabricante = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listFabricante);
        adaptadorFabricante.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //ARMazenA O ADAPTADOR NO SPINNER
        spinnerFabricante.setAdapter(adaptadorFabricante);
    }

    //CHAMAR O POPUP PARA INSERCAO DA VALIDADE DO FILME (ADICIONAR)
    private void abrirPopUpValidadeAdicionar(){

        // Opened after stock has been increased by one. Confirming saves both quantities and adds
        // one tblValidade row for the typed month and year. There is no cancel button; closing the
        // dialog another way leaves the higher count unsaved.
        try {
            //LAYOUT PERSONALIZADO
            MyDialog = new Dialog(this);
            //IGNORA A BARRA DE TITULO
            MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //COMECA A EXIBIR O LAYOUT EXTERNO
            MyDialog.setContentView(R.layout.pop_validade_adicionar);
            MyDialog.setTitle("My Custom Dialog");

            // The month goes in line_a and the year in line_b. The removal popup uses the same ids
            // for the same fields.
            final EditText mesValidade = (EditText) MyDialog.findViewById(R.id.line_a);
            final EditText anoValidade = (EditText) MyDialog.findViewById(R.id.line_b);
            ImageButton botaoValidade = (ImageButton) MyDialog.findViewById(R.id.botaoValidade);
            ImageButton botaoLimpar = (ImageButton) MyDialog.findViewById(R.id.botaoLimpar);

            mesValidade.requestFocus();
            //PASSA PARA O ANO QUANDO O MES TIVER DOIS DIGITOS
            mesValidade.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves to the year only when the month reaches exactly two characters.
                    // A single "3" stays in the month field, while "03" moves on.
                    if (s.length() == 2) {
                        anoValidade.requestFocus();
                    }
                }

            });

            //RECUPERA SE OCORREU LANCAMENTO NA MESMA SESSAO PARA AJUSTE DOS BOTOES
            if(GlobalVariables.recuperaMesAno.equals("S")){
                mesValidade.setText(GlobalVariables.mesRecuperado);
                anoValidade.setText(GlobalVariables.anoRecuperado);
            }

            botaoValidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mes = mesValidade.getText().toString();
                    String ano = anoValidade.getText().toString();

                    //salvar a quantidade inserida no banco de dados
                    String campoEstoque = qtdEstoque.getText().toString();
                    // qtdEstoque and qtdCompra are disabled and only written by this class, so
                    // they are expected to hold plain integers here.
                    Integer estoque = Integer.parseInt(campoEstoque);
                    String campoCompra = qtdCompra.getText().toString();
                    Integer compra = Integer.parseInt(campoCompra);
                    // The quantities are saved before the validity insert. Stock has already been
                    // incremented by the "+" button. If the month or year cannot be parsed, the
                    // insert inside the try fails, but the new count remains stored.
                    salvarQuantidade(estoque, compra);

                    //salvar a validade inserida no banco de dados
                    try {
                        //PREENCHE PARAMETROS PARA O POPUP
                        GlobalVariables.recuperaMesAno = "S";
                        // The typed month and year are kept before the insert runs. The next popup
                        // in the same session opens pre-filled, even if this insert fails. Opening
                        // the validity menu resets these values to "N" and empty.
                        GlobalVariables.mesRecuperado = mes;
                        GlobalVariables.anoRecuperado = ano;

                        //executa insert na tabela
                        bancoDados.execSQL("INSERT INTO tblValidade (mes_validade, ano_validade, id_filme_fk) VALUES ("+Integer.parseInt(mes)+", "+Integer.parseInt(ano)+", "+id+")");
                        Toast.makeText(EstoqueActivity.this, "Validade adicionada com sucesso!", Toast.LENGTH_SHORT).show();
                    } catch (Exception erro) {
                        erro.printStackTrace();
                    }

                    MyDialog.cancel();
                }
            });

            botaoLimpar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mesValidade.setText("");
                    anoValidade.setText("");
                    mesValidade.requestFocus();
                }
            });

            MyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //CHAMAR O POPUP PARA REMOCAO DA VALIDADE DO FILME (SUBTRAIR)
    private void abrirPopUpValidadeSubtrair(){

        // Opened after stock has been decreased by one. Confirming saves both quantities, assigns
        // this film and its month/year to the chosen camera, and removes one matching validity.
        try {
            //LAYOUT PERSONALIZADO
            MyDialog = new Dialog(this);
            //IGNORA A BARRA DE TITULO
            MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //COMECA A EXIBIR O LAYOUT EXTERNO
            MyDialog.setContentView(R.layout.pop_validade_subtrair);
            MyDialog.setTitle("My Custom Dialog");

            final EditText mesValidade = (EditText) MyDialog.findViewById(R.id.line_a);
            final EditText anoValidade = (EditText) MyDialog.findViewById(R.id.line_b);
            final Spinner spinnerCamera = (Spinner) MyDialog.findViewById(R.id.spinnerCamera);
            ImageButton botaoValidade = (ImageButton) MyDialog.findViewById(R.id.botaoValidade);
            ImageButton botaoCancel = (ImageButton) MyDialog.findViewById(R.id.botaoCancel);


            //PASSA PARA O ANO QUANDO O MES TIVER DOIS DIGITOS
            mesValidade.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 2) {
                        anoValidade.requestFocus();
                    }
                }

            });

            //INICIA O MOTOR DE PESQUISAS PRA EXIBICAO DA LISTA DE CAMERAS
            listIDCamera = new ArrayList<String>();
            listCamera = new ArrayList<String>();
            // Cameras are listed by name (second column). The id list is filled alongside so
            // positions match.
            Cursor consultaCamera = bancoDados.rawQuery("SELECT id_camera, nm_camera FROM tblCamera ORDER BY 2", null);


            //BUSCA AS CAMERAS
            listIDCamera.add("0");
            // The placeholder pairs with id "0", so a camera chosen from the list always has a
            // real id_camera at the same index.
            listCamera.add("Selecione");
            //SE ENCONTROU AO MENOS UMA CAMERA
            if (consultaCamera.getCount() > 0) {
                if (consultaCamera.moveToFirst()) {
                    do {
                        //OBTEM O STRING INDICE DO ARRAY RETORNADO DA CONSULTA
                        int indiceColunaIDCamera = consultaCamera.getColumnIndex("id_camera");
                        int indiceColunaNMCamera = consultaCamera.getColumnIndex("nm_camera");
                        //OBTEM A STRING NA POSICAO
                        String idCamera = consultaCamera.getString(indiceColunaIDCamera);
                        String nmCamera = consultaCamera.getString(indiceColunaNMCamera);
                        //POPULA A LISTA
                        listIDCamera.add(idCamera);
                        listCamera.add(nmCamera);
                    } while (consultaCamera.moveToNext());
                }
            }
            consultaCamera.close();

            //CRIA O ADAPTADOR PARA POPULACAO DA SPINNER DA CAMERA
            ArrayAdapter adaptadorCamera = new ArrayAdapter(this, R.layout.spinner_item, listCamera);
            adaptadorCamera.setDropDownViewResource(R.layout.spinner_dropdown_item);
            //ARMazenA O ADAPTADOR NO SPINNER
            spinnerCamera.setAdapter(adaptadorCamera);

            //GUARDA O ID DA CAMERA SELECIONADA
            spinnerCamera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // listIDCamera and listCamera are filled in the same order, both starting with
                    // "0"/"Selecione". The spinner position therefore indexes the matching id.
                    // Both lists must stay aligned. With the placeholder chosen, idCamera is "0",
                    // and the update touches only a camera whose id_camera is 0.
                    idCamera = listIDCamera.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        botaoValidade.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                String mes = mesValidade.getText().toString();
                String ano = anoValidade.getText().toString();


                //salvar a quantidade inserida no banco de dados
                String campoEstoque = qtdEstoque.getText().toString();
                // The stock shown has already been decremented by the "-" button. It is stored
                // before the validity is removed, and it stays stored even if the removal fails.
                Integer estoque = Integer.parseInt(campoEstoque);
                String campoCompra = qtdCompra.getText().toString();
                Integer compra = Integer.parseInt(campoCompra);
                salvarQuantidade(estoque, compra);

                //remover a validade informada do banco de dados
                try {

                    // The camera row records the start date in dd/MM/yyyy form, using the device's
                    // default locale. The film name is bound as a parameter. The numeric values
                    // are written into the SQL text.
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = new Date();
                    String dataInicio = dateFormat.format(date);

                    //CASO MES OU ANO NAO SEJAM INFORMADOS
                    if (mes.equals("")) {
                        // An empty month or year becomes 0, so Integer.parseInt does not throw.
                        // The camera is then stamped with 0/0, and the delete only matches a
                        // validity stored as month 0, year 0.
                        mes = "0";
                    }
                    if (ano.equals("")) {
                        ano = "0";
                    }

                    //executa update na tabela de camera caso exista uma camera selecionada
                    bancoDados.execSQL("UPDATE tblCamera SET  id_filme_fk="+id+", nm_filme = ?, mes_validade = "+Integer.parseInt(mes)+", ano_validade = "+Integer.parseInt(ano)+", dt_inicio = '"+dataInicio+"' WHERE id_camera="+idCamera, new Object[]{filme});

                    //executa delete do registro n tabela de validade
                    bancoDados.execSQL("DELETE FROM tblValidade WHERE id_validade IN (SELECT id_validade FROM tblValidade WHERE mes_validade="+Integer.parseInt(mes)+" AND ano_validade ="+Integer.parseInt(ano)+" AND id_filme_fk="+id+" LIMIT 1)");
                    // The delete just above removes one tblValidade row, picked through a subquery
                    // with LIMIT 1. When several units of the film share the same month and year,
                    // taking one unit out of stock removes only one of those rows.
                    Toast.makeText(EstoqueActivity.this, "Validade removida com sucesso!", Toast.LENGTH_SHORT).show();
                } catch (Exception erro) {
                    erro.printStackTrace();
                }

                MyDialog.cancel();
            }
        });

        botaoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        MyDialog.show();

        } catch (Exception e) {
        e.printStackTrace();
    }

}

    //SALVAR A QUANTIDADE EM ESTOQUE NO BANCO DE DADOS
    private void salvarQuantidade(Integer estoque, Integer compra) {
        // Writes both counts for the current id only. Each call also shows a toast.
        try {

                bancoDados.execSQL("UPDATE tblFilme SET nr_quantidade_estoque = " + estoque + ", nr_quantidade_compra = " + compra + " WHERE id_filme=" + id);
                Toast.makeText(EstoqueActivity.this, "Quantidade alterada com sucesso!", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //Método de eventos
    @Override
    public void onBackPressed() {
        //Clicou na seta para voltar
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // A stacked fragment is popped first. Otherwise the else branch deletes validity rows
            // still holding id_filme_fk = 0 and then opens MainActivity. Leaving an unsaved new
            // film therefore discards the validities typed for it.
            getFragmentManager().popBackStack();

        } else {

            //limpa a tabela de guarda para validade para não deixar parte preenchida
            bancoDados.execSQL("DELETE FROM tblValidade WHERE id_filme_fk=0");

                    //TRANSICAO PARA MENU PRINCIPAL
            Intent intent = new Intent(this, MainActivity.class);

            //INICIA LA PANTALLA
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    //Método de eventos no header
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Trata o click do item
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow follows the same path as the back key, including the
                // cleanup of unlinked validities.
                onBackPressed();
                return true;
            case R.id.action_deletar:

                //----------------------------------------------------
                //INICIA UMA INSTANCIA DO DIALOG
                MyDialog = new Dialog(EstoqueActivity.this);
                //IGNORA A BARRA DE TITULO
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                //CONFIRMACAO DA EXCLUSAO
                new AlertDialog.Builder(EstoqueActivity.this)
                        .setTitle("Exclus\u00e3o")
                        .setMessage("Deseja realmente excluir o filme?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            // Deletion runs only after the user confirms with "SIM". "NÃO" just
                            // closes the alert.
                            public void onClick(DialogInterface dialog, int whichButton) {

                                //CHAMA FUNCAO PARA REMOCAO DO FILME
                                removerFilme(id);

                                //FECHA O DIALOG
                                MyDialog.cancel();
                            }})
                        .setNegativeButton("N\u00c3O", null).show();

                return true;
            case R.id.action_salvar:

                final Spinner spFabricante = (Spinner) findViewById(R.id.spinnerFabricante);
                final EditText etFilme = (EditText) findViewById(R.id.cadDataInicial);
                final Spinner spTipo  = (Spinner) findViewById(R.id.spinnerFilme);
                final EditText etPoses = (EditText) findViewById(R.id.cadDataFinal);
                final Spinner spFormato = (Spinner) findViewById(R.id.spinnerFormato);
                final Spinner spSensibilidade = (Spinner) findViewById(R.id.spinnerSensibilidade);
                final EditText etEstoque = (EditText) findViewById(R.id.qtdFilmeEstoque);
                final EditText etCompra = (EditText) findViewById(R.id.qtdFilmeCompra);

                // Each spinner holds at least the placeholder, so getSelectedItem has a value to
                // read. Empty quantity fields are saved as 0.
                fabricanteDigitado = spFabricante.getSelectedItem().toString();
                String nomeFilme = etFilme.getText().toString();
                tipoDigitado = spTipo.getSelectedItem().toString();
                String poses = etPoses.getText().toString();
                formatoDigitado = spFormato.getSelectedItem().toString();
                sensibilidadeDigitado = spSensibilidade.getSelectedItem().toString();
                String campoEstoque = etEstoque.getText().toString();
                Integer estoque;
                String campoCompra = etCompra.getText().toString();
                Integer compra;

                //FORCE NUMERIC ZERO TO 'EM ESTOQUE' IF EMPTY FIELD
                if (campoEstoque.matches("")) {
                    estoque = 0;
                } else {
                    estoque = Integer.parseInt(etEstoque.getText().toString());
                }
                //FORCE NUMERIC ZERO TO 'COMPRADO' IF EMPTY FIELD
                if (campoCompra.matches("")) {
                    compra = 0;
                } else {
                    compra = Integer.parseInt(etCompra.getText().toString());
                }

                if (fabricanteDigitado.length() > 0) {
                    salvarFilme(fabricanteDigitado, nomeFilme, tipoDigitado, poses, formatoDigitado, sensibilidadeDigitado, estoque, compra);
                }
                return true;
            case R.id.action_validade:
                //PASSA ID DO FILME E QUANTIDADE INICIAL DE FILME
               idFilme = id;
               qtdFilmeEstoque = Integer.valueOf(qtdEstoque.getText().toString());
               GlobalVariables.recuperaMesAno = "N";
               GlobalVariables.mesRecuperado = "";
               GlobalVariables.anoRecuperado = "";

                // The new screen reads idFilme and qtdFilmeEstoque, so these must be set before
                // startActivity.
                Intent intent = new Intent(this, ValidadeMenuActivity.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("acao", acao);
        outState.putSerializable("id", id);
        outState.putString("filme", filme);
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
