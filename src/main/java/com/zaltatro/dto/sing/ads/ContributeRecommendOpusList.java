package com.zaltatro.dto.sing.ads;

import java.util.List;

public class ContributeRecommendOpusList {
    private List<ContributeRecommendOpus> opusList;

    public List<ContributeRecommendOpus> getOpusList() {
        return opusList;
    }

}
