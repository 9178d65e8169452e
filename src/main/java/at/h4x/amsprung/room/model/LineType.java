package at.h4x.amsprung.room.model;

import androidx.room.TypeConverter;

/**
 * The means of transport of a line. name is the MeansOfTransport text of the imported line data,
 * code is what the database stores and what line badges sort by.
 */
public enum LineType {
    METRO(1, "ptMetro"),
    TRAM(2, "ptTram"),
    TRAM_VRT(3, "ptTramVRT"),
    TRAM_WLB(4, "ptTramWLB"),
    BUS_CITY(5, "ptBusCity");

    private final int code;
    private final String name;

    LineType(final int code, final String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    /**
     * Throws IllegalArgumentException for a name that no type has.
     */
    public static LineType fromName(final String name) {
        for (LineType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown means of transport: " + name);
    }

    public static class Converter {
        @TypeConverter
        public static int toInteger(final LineType type) {
            return type.getCode();
        }

        @TypeConverter
        public static LineType toType(final int code) {
            for (LineType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            throw new IllegalArgumentException("unknown line type code: " + code);
        }
    }
}
