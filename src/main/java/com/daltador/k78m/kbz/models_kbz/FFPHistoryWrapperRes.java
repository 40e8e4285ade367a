/*
 * Carries a list of FFPHistoryRes entries alongside the inherited status and message fields. The
 * list stays null until it is set.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class FFPHistoryWrapperRes extends GenericRes {
    private List<FFPHistoryRes> ffpHistoryDtoList;

    public void setFfpHistoryDtoList(List<FFPHistoryRes> ffpHistoryDtoList) {
        this.ffpHistoryDtoList = ffpHistoryDtoList;
    }

    public List<FFPHistoryRes> getFfpHistoryDtoList() {
        return ffpHistoryDtoList;
    }
}
