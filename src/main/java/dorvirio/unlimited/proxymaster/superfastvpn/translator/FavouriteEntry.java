/*
 * Holds one saved favourite: its row id plus the source and target language name, text, flag and
 * language code, kept as public fields that match the table's columns one for one.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.translator;

public class FavouriteEntry {

    /**
     * Row id from the table; the adapter passes it to deleteById.
     */
    public int id;
    public String fromLang;
    public String toLang;
    public String fromText;
    public String toText;
    public String fromFlag;
    public String toFlag;
    public String fromCode;
    public String toCode;

    public FavouriteEntry(int id, String fromLang, String toLang, String fromText, String toText, String fromFlag, String toFlag, String fromCode, String toCode) {
        this.id= id;
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.fromText =fromText;
        this.toText =toText;
        this.fromFlag =fromFlag;
        this.toFlag =toFlag;
        this.fromCode =fromCode;
        this.toCode =toCode;
    }
}
