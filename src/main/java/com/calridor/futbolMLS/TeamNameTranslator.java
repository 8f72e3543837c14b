/*
 * Maps team names between Spanish and English. With language "en" in any case, a fixed set of
 * Spanish country names becomes English and any other name passes through unchanged. With any
 * other language, only "TBD" in any case becomes "Por Definir". The method is static and keeps no
 * state.
 */
package com.calridor.futbolMLS;

public class TeamNameTranslator {
    /**
     * A null language throws NullPointerException at the first check; a null name throws in the
     * string switch or in equalsIgnoreCase.
     */
    public static String translateTeamName(String name, String language) {
        if (language.equalsIgnoreCase("en")) {
            // The string switch matches exactly, case and accents included:
            // translateTeamName("Brasil", "EN") returns "Brazil", while "brasil" or ("Brasil",
            // "es") comes back as given.
            switch (name) {
                case "Por Definir":
                    name = "TBD";
                    break;
                case "Canadá":
                    name = "Canada";
                    break;
                case "Países Bajos":
                    name = "Netherlands";
                    break;
                case "Francia":
                    name = "France";
                    break;
                case "Gales":
                    name = "Wales";
                    break;
                case "Inglaterra":
                    name = "England";
                    break;
                case "Italia":
                    name = "Italy";
                    break;
                case "Alemania":
                    name = "Germany";
                    break;
                case "México":
                    name = "Mexico";
                    break;
                case "Grecia":
                    name = "Greece";
                    break;
                case "Dinamarca":
                    name = "Denmark";
                    break;
                case "Estados Unidos":
                    name = "United States";
                    break;
                case "Suecia":
                    name = "Sweden";
                    break;
                case "Croacia":
                    name = "Croatia";
                    break;
                case "Repulbica Checa":
                    name = "Czech Republic";
                    break;
                case "Rusia":
                    name = "Russia";
                    break;
                case "España":
                    name = "Spain";
                    break;
                case "Islandia":
                    name = "Iceland";
                    break;
                case "Polonia":
                    name = "Poland";
                    break;
                case "Turquía":
                    name = "Turkey";
                    break;
                case "Bélgica":
                    name = "Belgium";
                    break;
                case "Suiza":
                    name = "Switzerland";
                    break;
                case "Brasil":
                    name = "Brazil";
                    break;
                case "Japón":
                    name = "Japan";
                    break;
                case "Corea Del Sur":
                    name = "South Korea";
                    break;
                case "Nueva Zelanda":
                    name = "New Zealand";
                    break;
                case "Katar":
                    name = "Qatar";
                    break;
                case "Egipto":
                    name = "Egypt";
                    break;
                case "Perú":
                    name = "Peru";
                    break;
                case "Ucrania":
                    name = "Ukraine";
                    break;
            }
        }
        else if (name.equalsIgnoreCase("TBD")) {
            name = "Por Definir";
        }

        // Unmatched names come back as the same string that was passed in.
        return name;
    }
}
