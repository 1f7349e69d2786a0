/*
 * Holds a list of simple orders together with a total count.
 */
package br.com.miroro.data.tracking;

import java.io.Serializable;
import java.util.List;

public class NewTracking implements Serializable {
    public int total;
    public List<NewOrder> simpleOrders;
}
