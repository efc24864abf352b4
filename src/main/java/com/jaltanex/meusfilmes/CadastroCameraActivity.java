/*
 * Screen to add or edit one camera in the local SQLite database "appMeusFilmes", where the acao
 * value "novo" or "editar" picks the mode. onCreate fills the film spinner from tblFilme and sets
 * up the three format icons, and in edit mode carregarDados reads the camera's row from tblCamera
 * into the form. Fields shared across methods (acao, id, nome, icone, the three format flags and
 * the spinner-selected idFilme and nmFilmeAbrev) carry state from loading to the save, delete and
 * film-removal actions. After a successful write, each of salvarCamera, removerCamera and
 * removerFilme shows a toast and returns to CadastroCameraMenuActivity.
 */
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CadastroCameraActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; every query and write in this screen goes
     * through this one handle.
     */
    private SQLiteDatabase bancoDados;
    private Toolbar toolbarPrincipal;
    Button botaoRemoverFilme;
    EditText cameraCadastro, dataInicio;
    Dialog MyDialog;
    TextView filmeCamera, labelData, mesValidade, labelValidade, anoValidade, labelSeparador;
    /**
     * Mode string, "novo" or "editar"; onCreate, onCreateOptionsMenu and salvarCamera each branch
     * on it.
     */
    String acao;
    /**
     * Primary key of the camera in tblCamera, used in edit mode by carregarDados, the update, the
     * delete and the film removal.
     */
    Integer id = null;
    /**
     * Camera name as handed over by the menu screen, not the text being edited; removerFilme
     * writes this value into the history row.
     */
    String nome = "";
    Spinner spinnerFilme;
    /**
     * Parallel lists in which one index gives a film's full label, its label without the type, and
     * its id as text; index 0 holds the placeholder "Selecione" with id "0".
     */
    ArrayList <String> listFilme, listFilmeAbrev, listIDFilme;
    /**
     * Set only by the spinner listener from the selected position; removerFilme reads idFilme and
     * nmFilmeAbrev for the history row.
     */
    String idFilme = "", nmFilme = "", nmFilmeAbrev = "";
    ImageView imagemFilme, trintaecincomm, medioformato, grandeformato;
    /**
     * At most one flag is true at a time, marking the highlighted format icon, and icone holds the
     * matching "35mm", "MF" or "GF", or "" when no format is chosen.
     */
    boolean flag35mm = false, flagMF = false, flagGF = false;
    String icone = "";

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_camera);

        //Obter ação e id
        acao = CadastroCameraMenuActivity.acao;
        id = CadastroCameraMenuActivity.idCamera;
        nome = CadastroCameraMenuActivity.nmCamera;
        // A screen recreated after its process was ended finds the static fields empty, so it
        // takes these values from its saved state.
        if (savedInstanceState != null) {
            acao = savedInstanceState.getString("acao");
            // Stored with putSerializable, so an id that was null comes back as null.
            id = (Integer) savedInstanceState.getSerializable("id");
            nome = savedInstanceState.getString("nome");
        }

        //spinner
        spinnerFilme = (Spinner) findViewById(R.id.spinnerFilme);

        //Ligar as variáveis do código aos elementos da interface
        cameraCadastro = (EditText) findViewById(R.id.cadCamera);
        filmeCamera = (TextView) findViewById(R.id.cadDataInicial);
        botaoRemoverFilme = (Button) findViewById(R.id.botaoRemoverFilme);
        imagemFilme = (ImageView) findViewById(R.id.imagemFilme);
        labelData = (TextView) findViewById(R.id.labelData);
        dataInicio = (EditText) findViewById(R.id.cadDataInicio);
        labelValidade = (TextView) findViewById(R.id.labelValidade);
        mesValidade = (TextView) findViewById(R.id.cadCameraMesValidade);
        labelSeparador = (TextView) findViewById(R.id.labelSeparador);
        anoValidade = (TextView) findViewById(R.id.cadCameraAnoValidade);
        trintaecincomm = (ImageView) findViewById(R.id.imageView35mm);
        medioformato = (ImageView) findViewById(R.id.imageViewMF);
        grandeformato = (ImageView) findViewById(R.id.imageViewGF);

        // Start date, expiry fields and the film spinner are display only. They are filled from
        // the database in carregarDados.
        spinnerFilme.setEnabled(false);
        dataInicio.setEnabled(false);
        mesValidade.setEnabled(false);
        anoValidade.setEnabled(false);

        //Cria o banco de dados caso ele ainda não exista
        bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

        Cursor cursor = null;

        //Configurar toolbar
        toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbarPrincipal);
        // The action bar title is cleared so that only textTitulo shows the mode.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView textoTitulo = (TextView) findViewById(R.id.textTitulo);

        //Listas de filmes para o spinner
        listFilme = new ArrayList<>();
        listFilmeAbrev = new ArrayList<>();
        listIDFilme = new ArrayList<>();

        //Recuperar dados dos filmes
        if (acao.equals("novo") ) {
            // New cameras are only offered films with stock above zero; ORDER BY 2,3 sorts by
            // manufacturer, then by film name.
            cursor = bancoDados.rawQuery("SELECT id_filme, nm_fabricante, nm_filme, nm_tipo, nm_formato, nm_sensibilidade FROM tblFilme WHERE nr_quantidade_estoque > 0 ORDER BY 2,3", null);
        } else if (acao.equals("editar") ) {
            // Edit mode lists every film, so the film already in the camera is still found by id
            // even when its stock is now zero.
            cursor = bancoDados.rawQuery("SELECT id_filme, nm_fabricante, nm_filme, nm_tipo, nm_formato, nm_sensibilidade FROM tblFilme ORDER BY 2,3", null);
        }


        // The placeholder goes in first so index 0 lines up in all three lists and film rows start
        // at index 1.
        listFilme.add("Selecione");
        listFilmeAbrev.add("Selecione");
        listIDFilme.add("0");

        //Obter referências dos campos do filme
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                // This local shadows the field of the same name; the field itself is set only by
                // the spinner listener.
                String idFilme = cursor.getString(cursor.getColumnIndex("id_filme"));
                String nmFabricante = cursor.getString(cursor.getColumnIndex("nm_fabricante"));
                String nmFilme = cursor.getString(cursor.getColumnIndex("nm_filme"));
                String nmSensibilidade = cursor.getString(cursor.getColumnIndex("nm_sensibilidade"));
                String nmFormato = cursor.getString(cursor.getColumnIndex("nm_formato"));
                String nmTipo = cursor.getString(cursor.getColumnIndex("nm_tipo"));

                // For example fabricante "A", filme "B", sensibilidade "400", formato "120" and
                // tipo "C" give "A B 400 120 C" here and "A B 400 120" in the abbreviated list,
                // which is the text that goes into history.
                String descricaoFilme = nmFabricante + " " + nmFilme + " " + nmSensibilidade + " " + nmFormato + " " + nmTipo;
                String descricaoFilmeAbrev = nmFabricante + " " + nmFilme + " " + nmSensibilidade + " " + nmFormato;

                listFilme.add(descricaoFilme);
                listFilmeAbrev.add(descricaoFilmeAbrev);
                listIDFilme.add(idFilme);

            } while (cursor.moveToNext());
        }
        cursor.close();

        ArrayAdapter<String> adapterFilmes = new ArrayAdapter<String>(this, R.layout.spinner_item, listFilme);

        adapterFilmes.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinnerFilme.setAdapter(adapterFilmes);

        spinnerFilme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes all three lists alike, so id, full label and abbreviated
                // label stay in step; position 0 yields id "0".
                idFilme = listIDFilme.get(position);
                nmFilme = listFilme.get(position);
                nmFilmeAbrev = listFilmeAbrev.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // A new camera has no film yet, so the remove-film button is hidden and 35mm is the
        // preselected format.
        if (acao.equals("novo") ) {

            textoTitulo.setText("INCLUSÃO DE CÂMERA");
            botaoRemoverFilme.setVisibility(View.INVISIBLE);
            trintaecincomm.setImageResource(R.drawable.camera_135);
            grandeformato.setImageResource(R.drawable.camera_gf_cinza);
            medioformato.setImageResource(R.drawable.camera_mf_cinza);
            flag35mm = true;
            flagMF = false;
            flagGF = false;
            icone = "35mm";

        } else if (acao.equals("editar") ) {
            textoTitulo.setText("ALTERAÇÃO DE CÂMERA");
            //Carregar dados da câmera cadastrada
            carregarDados();
        }

        // Confirming runs removerFilme for this camera; NÃO has a null listener, so that button
        // only closes the dialog.
        botaoRemoverFilme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Atribuir a classe Dialog uma variável
                MyDialog = new Dialog(CadastroCameraActivity.this);

                //Criar AlertDialog e adicionar evento para os botões SIM e NÃO.
                //Clicar em SIM chama a função de remover o filme da câmera, clicar em NÃO
                //aciona o cancelamento da caixa de diálogo.
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AlertDialog.Builder dialogo = new AlertDialog.Builder(CadastroCameraActivity.this);

                dialogo.setTitle("Exclusão")
                        .setMessage("Deseja realmente remover o filme da câmera?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //remover o filme
                                removerFilme(CadastroCameraActivity.this.id);
                                MyDialog.cancel();
                            }
                        })
                        .setNegativeButton("NÃO", null)
                        .show();
            }
        });

        // The three format icons act like radio buttons that can also be cleared: tapping an
        // unselected icon lights it, greys the other two and sets icone, while tapping the lit one
        // greys it and empties icone, leaving no format.
        trintaecincomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag35mm == false) {
                    trintaecincomm.setImageResource(R.drawable.camera_135);
                    grandeformato.setImageResource(R.drawable.camera_gf_cinza);
                    medioformato.setImageResource(R.drawable.camera_mf_cinza);
                    flag35mm = true;
                    flagMF = false;
                    flagGF = false;
                    icone = "35mm";
                } else {
                    trintaecincomm.setImageResource(R.drawable.camera_135_cinza);
                    flag35mm = false;
                    icone = "";
                }
            }
        });

        // Same pattern as the 35mm icon, with "MF" as the value.
        medioformato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagMF == false) {
                    medioformato.setImageResource(R.drawable.camera_mf);
                    grandeformato.setImageResource(R.drawable.camera_gf_cinza);
                    trintaecincomm.setImageResource(R.drawable.camera_135_cinza);
                    flagMF = true;
                    flag35mm = false;
                    flagGF = false;
                    icone = "MF";
                } else {
                    medioformato.setImageResource(R.drawable.camera_mf_cinza);
                    flagMF = false;
                    icone = "";
                }
            }
        });

        // Same pattern as the 35mm icon, with "GF" as the value.
        grandeformato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagGF == false) {
                    grandeformato.setImageResource(R.drawable.camera_gf);
                    medioformato.setImageResource(R.drawable.camera_mf_cinza);
                    trintaecincomm.setImageResource(R.drawable.camera_135_cinza);
                    flagGF = true;
                    flag35mm = false;
                    flagMF = false;
                    icone = "GF";
                } else {
                    grandeformato.setImageResource(R.drawable.camera_gf_cinza);
                    flagGF = false;
                    icone = "";
                }
            }
        });


        //Código do Advertisement do Google Adsense
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = (AdView) findViewById(R.id.adView);

        // A request with default settings, loaded once into the banner each time onCreate runs.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

    }

    /**
     * Besides inflating the menu, this sets which film fields are shown; it runs after onCreate,
     * so in edit mode filmeCamera already holds the text from carregarDados, and the placeholder
     * "SEM FILME" hides the start date and expiry fields.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_salvar, menu);

        MenuItem salvar = menu.findItem(R.id.action_salvar);
        MenuItem deletar = menu.findItem(R.id.action_deletar);

        // Delete is offered only when editing, since a new camera has no row yet.
        if (acao.equals("novo") ) {
            salvar.setVisible(true);
            deletar.setVisible(false);

            filmeCamera.setVisibility(View.INVISIBLE);
            labelData.setVisibility(View.INVISIBLE);
            dataInicio.setVisibility(View.INVISIBLE);

            labelValidade.setVisibility(View.INVISIBLE);
            mesValidade.setVisibility(View.INVISIBLE);
            labelSeparador.setVisibility(View.INVISIBLE);
            anoValidade.setVisibility(View.INVISIBLE);

        } else if (acao.equals("editar") ) {
            salvar.setVisible(true);
            deletar.setVisible(true);

            filmeCamera.setVisibility(View.VISIBLE);

            if (filmeCamera.getText().equals("SEM FILME") ) {
                labelData.setVisibility(View.INVISIBLE);
                dataInicio.setVisibility(View.INVISIBLE);

                labelValidade.setVisibility(View.INVISIBLE);
                mesValidade.setVisibility(View.INVISIBLE);
                labelSeparador.setVisibility(View.INVISIBLE);
                anoValidade.setVisibility(View.INVISIBLE);

            } else {
                labelData.setVisibility(View.VISIBLE);
                dataInicio.setVisibility(View.VISIBLE);

                labelValidade.setVisibility(View.VISIBLE);
                mesValidade.setVisibility(View.VISIBLE);
                labelSeparador.setVisibility(View.VISIBLE);
                anoValidade.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }

    /**
     * Reads the first row of tblCamera for id and fills the name, format icons, film block, remove
     * button and spinner selection. Any exception, such as a missing row or a null id_filme_fk
     * that cannot be parsed, is caught and printed, leaving the form filled only up to that step.
     */
    private void carregarDados() {
        //Preenchimento dos dados de dados da câmera para alteração
        try {
            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblCamera WHERE id_camera=" + id, null);

            //Obter índices dos campos
            int indiceNome = cursor.getColumnIndex("nm_camera");
            int indiceIDFilme = cursor.getColumnIndex("id_filme_fk");
            int indiceNmFilme = cursor.getColumnIndex("nm_filme");
            int indiceDtInicio = cursor.getColumnIndex("dt_inicio");
            int indiceMesValidade = cursor.getColumnIndex("mes_validade");
            int indiceAnoValidade = cursor.getColumnIndex("ano_validade");
            int indiceIcone = cursor.getColumnIndex("nm_icone");

            //Recuperar dados
            cursor.moveToFirst();
            String nmCamera = cursor.getString(indiceNome);
            // id_filme_fk is read as text and parsed; 0 marks a camera with no film loaded.
            Integer idFilmeFk = Integer.valueOf(cursor.getString(indiceIDFilme));
            String nmFilme = cursor.getString(indiceNmFilme);
            String dtInicio = cursor.getString(indiceDtInicio);
            String mesValidade2 = cursor.getString(indiceMesValidade);
            String anoValidade2 = cursor.getString(indiceAnoValidade);

            //Preencher campos para alteração
            cameraCadastro.setText(nmCamera);
            String nmIcone = cursor.getString(indiceIcone);
            cursor.close();

            // A row saved without nm_icone falls back to 35mm.
            if (nmIcone != null) {
                icone = nmIcone;
            } else {
                flag35mm = true;
                icone = "35mm";
            }

            if (icone.equals("35mm") ) {
                trintaecincomm.setImageResource(R.drawable.camera_135);
                medioformato.setImageResource(R.drawable.camera_mf_cinza);
                grandeformato.setImageResource(R.drawable.camera_gf_cinza);
                flag35mm = true;
                flagMF = false;
                flagGF = false;
                icone = "35mm";
            } else if (icone.equals("MF") ) {
                trintaecincomm.setImageResource(R.drawable.camera_135_cinza);
                medioformato.setImageResource(R.drawable.camera_mf);
                grandeformato.setImageResource(R.drawable.camera_gf_cinza);
                flag35mm = false;
                flagMF = true;
                flagGF = false;
                icone = "MF";
            } else if (icone.equals("GF") ) {
                trintaecincomm.setImageResource(R.drawable.camera_135_cinza);
                medioformato.setImageResource(R.drawable.camera_mf_cinza);
                grandeformato.setImageResource(R.drawable.camera_gf);
                flag35mm = false;
                flagMF = false;
                flagGF = true;
                icone = "GF";
            } else {
                flag35mm = false;
                flagMF = false;
                flagGF = false;
                icone = "";
            }

            // Se o mês e ano de validade são zero não devem ser apresentados
            // Se o mês for de um algarismo formatar para 0N
            if (mesValidade2 != null) {
                if ((Integer.parseInt(mesValidade2) == 0) && (Integer.parseInt(anoValidade2) == 0)) {
                    mesValidade2 = "";
                    anoValidade2 = "";
                } else if (Integer.parseInt(mesValidade2) >= 1 && Integer.parseInt(mesValidade2) <= 9) {
                    mesValidade2 = "0" + mesValidade2;
                }
            }

            // Se não foi registrado um filme apresentar a mensagem "SEM FILME"
            if (nmFilme.equals("")) {
                filmeCamera.setText("SEM FILME");
                imagemFilme.setImageResource(R.drawable.filme_branco);

                dataInicio.setText("");
                mesValidade.setText("");
                anoValidade.setText("");

            } else {
                filmeCamera.setText(nmFilme);
                imagemFilme.setImageResource(R.drawable.filme);

                dataInicio.setText(dtInicio);
                mesValidade.setText(mesValidade2);
                anoValidade.setText(anoValidade2);
            }

            // Se não foi registrado um filme não apresentar o botão de remover filme
            if (idFilmeFk == 0) {
                botaoRemoverFilme.setVisibility(View.INVISIBLE);
            } else {
                botaoRemoverFilme.setVisibility(View.VISIBLE);
            }

            // Selecionar o filme na lista do spinner, pelo id gravado na câmera
            String myString=String.valueOf(idFilmeFk); //the value you want the position for

            // indexOf matches the id as text against listIDFilme and gives -1 when it is not
            // there. Selecting the position fires the spinner listener, which is how idFilme and
            // nmFilmeAbrev get the film that removerFilme later writes to history.
            int spinnerPosition = listIDFilme.indexOf(myString);

            //set the default according to value
            spinnerFilme.setSelection(spinnerPosition);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty name only shows a toast and writes nothing. In new mode a row is inserted with
     * name, icone and film name as bound values, the parsed film id, empty month or year stored as
     * 0 and st_status 'V'; the only caller passes "0" and "", so a new camera starts with no film.
     * In edit mode only nm_camera and nm_icone change, and the film and expiry arguments go
     * unused.
     */
    private void salvarCamera(String nome, String idFilmeFk, String nmFilme, String mesValidade, String anoValidade, String icone) {
        //Gravar dados no banco de dados
        //Salvar dados desde que o formulário seja preenchido
        try {
            if (nome.equals("")) {
                Toast.makeText(CadastroCameraActivity.this, "Nome da câmera não pode ser vazio!", Toast.LENGTH_SHORT).show();
            } else {
                if (acao.equals("novo")) {
                    String sql;
                    sql =  "INSERT INTO tblCamera (nm_camera, nm_icone, id_filme_fk, nm_filme, mes_validade, ano_validade, st_status)" +
                            " VALUES (?, ?, " + Integer.valueOf(idFilmeFk) + ", ?, " + (mesValidade.equals("") ? "0" : mesValidade) + ", " + (anoValidade.equals("") ? "0" : anoValidade) +", 'V') ";

                    bancoDados.execSQL(sql, new Object[]{nome, icone, nmFilme});

                    Toast.makeText(CadastroCameraActivity.this, "Câmera adicionada com sucesso!", Toast.LENGTH_SHORT).show();

                    //Retornar para a lista de câmeras
                    Intent returnIntent = new Intent(this, CadastroCameraMenuActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings back the camera list when it is already in
                    // the task and closes the screens above it, this one included, instead of
                    // stacking a new list on top.
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(returnIntent);

                } else if (acao.equals("editar")) {
                    bancoDados.execSQL("UPDATE tblCamera SET nm_camera = ?, nm_icone = ? WHERE id_camera=" + id, new Object[]{nome, icone});

                    //Mostra mensagem de salvo com sucesso
                    Toast.makeText(CadastroCameraActivity.this, "Câmera alterada com sucesso!", Toast.LENGTH_SHORT).show();

                    //Retornar para a lista de câmeras
                    Intent returnIntent = new Intent(this, CadastroCameraMenuActivity.class);
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(returnIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the camera's row by id and returns to the list; rows in tblHistorico are not touched
     * here.
     */
    private void removerCamera(Integer idCamera) {
        //Excluir a câmera selecionada
        try {
            //Montagem da query para excluir a câmera cadastrada
            bancoDados.execSQL("DELETE FROM tblCamera WHERE id_camera=" + idCamera);

            //Mostra mensagem de exclusão com sucesso
            Toast.makeText(CadastroCameraActivity.this, "Câmera excluída com sucesso!", Toast.LENGTH_SHORT).show();

            //Retornar para a lista de câmeras
            Intent returnIntent = new Intent(this, CadastroCameraMenuActivity.class);
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(returnIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears film id, film name and start date on the camera row, then adds a tblHistorico row
     * with the name from nome, the film id and abbreviated label from the spinner fields, the
     * start date on screen and today as the end date. The update runs first, so if the insert
     * throws, the exception is caught, the camera stays cleared with no history row and the screen
     * does not return to the list.
     */
    private void removerFilme(Integer idCamera) {
        //Remover filme da câmera e salvar no histórico
        try {
            bancoDados.execSQL("UPDATE tblCamera SET id_filme_fk = 0, nm_filme = '', dt_inicio = '' WHERE id_camera=" + idCamera);

            //Pegar data atual para ser a data do fim da retirada do filme
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String time = sdf.format(new Date());

            // Blank expiry fields, as shown when both were stored as zero, go back as 0; a padded
            // month such as "03" is placed into the SQL text just as displayed.
            String mes = "";
            if (mesValidade.getText().equals("")) {
                mes = "0";
            } else {
                mes = String.valueOf(mesValidade.getText());
            }

            String ano = "";
            if (anoValidade.getText().equals("")) {
                ano = "0";
            } else {
                ano = String.valueOf(anoValidade.getText());
            }

            String sqlHistorico = "INSERT INTO tblHistorico (id_camera_fk, nm_camera, id_filme_fk, nm_filme, dt_inicio, dt_fim, mes_validade, ano_validade) " +
                    " VALUES ("+ idCamera + ", ?, "+ idFilme + ", ?, ?, ?, " + mes + "," + ano + ") ";

            bancoDados.execSQL(sqlHistorico, new Object[]{nome, nmFilmeAbrev, String.valueOf(dataInicio.getText()), time});

            //Mostra mensagem de sucesso
            Toast.makeText(CadastroCameraActivity.this, "Filme removido da câmera com sucesso!", Toast.LENGTH_SHORT).show();

            //Retornar para a lista de câmeras
            Intent returnIntent = new Intent(this, CadastroCameraMenuActivity.class);
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(returnIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops a fragment back-stack entry when there is one; otherwise the default handling finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        int count = getFragmentManager().getBackStackEntryCount();

        if (count > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here, including the Home/Up button.

        int id = item.getItemId();

        // Here id is the menu item id; the confirm listener reaches the camera id through
        // CadastroCameraActivity.this.id. Save sends film id "0" and film name "" to salvarCamera,
        // delete confirms before removerCamera, and Up behaves like the back key.
        switch (id){
            case R.id.action_salvar:
                EditText campoCamera = (EditText) findViewById(R.id.cadCamera);
                TextView campoMesValidade = (TextView) findViewById(R.id.cadCameraMesValidade);
                TextView campoAnoValidade = (TextView) findViewById(R.id.cadCameraAnoValidade);
                salvarCamera(campoCamera.getText().toString(), "0", "", campoMesValidade.getText().toString(), campoAnoValidade.getText().toString(), icone);
                return true;

            case R.id.action_deletar:

                //Obter ID da câmera, neste momento está na variável id

                //Mostrar Dialog e receber confirmação
                MyDialog = new Dialog(CadastroCameraActivity.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AlertDialog.Builder dialogo = new AlertDialog.Builder(CadastroCameraActivity.this);

                dialogo.setTitle("Exclusão")
                        .setMessage("Deseja realmente excluir a câmera?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //remover a camera
                                removerCamera(CadastroCameraActivity.this.id);
                                MyDialog.cancel();
                            }
                        })
                        .setNegativeButton("NÃO", null)
                        .show();
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the three values onCreate reads back, so the keys "acao", "id" and "nome" must match
     * on both sides.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("acao", acao);
        outState.putSerializable("id", id);
        outState.putString("nome", nome);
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
