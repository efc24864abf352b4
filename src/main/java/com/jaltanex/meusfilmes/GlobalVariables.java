/*
 * Static fields shared across screens; ConfiguracaoActivity reads textoShared as its share text.
 */
package com.jaltanex.meusfilmes;

public class GlobalVariables {

    public static String recuperaMesAno = "";
    public static String textoShared = "";
    public static String mesRecuperado = "";
    public static String anoRecuperado = "";
    public static Integer versaoBD;

}
