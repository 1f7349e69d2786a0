package br.com.miroro.data.navigation.home;

import java.io.Serializable;
import java.util.List;

/**
 * Home page content: its showcases (shelves of products).
 */
public class Home implements Serializable {

    private List<Showcases> showcases;

    public List<Showcases> getShowcases() {
        return showcases;
    }

    public void setShowcases(List<Showcases> showcases) {
        this.showcases = showcases;
    }
}
