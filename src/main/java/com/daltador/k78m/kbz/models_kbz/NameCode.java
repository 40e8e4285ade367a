package com.daltador.k78m.kbz.models_kbz;

/**
 * Airport code and its display label. The natural order is by label.
 */
public class NameCode implements Comparable<NameCode> {
    private String code;
    private String label;

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int compareTo(NameCode other) {
        return label.compareTo(other.label);
    }
}
