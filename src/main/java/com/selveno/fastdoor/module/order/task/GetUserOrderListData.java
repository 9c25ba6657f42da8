/*
 * Holds the order lists carried in the list reply, one for unfinished orders and one for finished
 * ones. The setters store the given list reference as is; with Gson's default field naming, these
 * field names are the JSON keys read.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.bean.Order;

import java.util.ArrayList;

public class GetUserOrderListData {

    private ArrayList<Order> data_unfinish;
    private ArrayList<Order> data_finish;
    public ArrayList<Order> getData_unfinish() {
        return data_unfinish;
    }
    public void setData_unfinish(ArrayList<Order> data_unfinish) {
        this.data_unfinish = data_unfinish;
    }
    public ArrayList<Order> getData_finish() {
        return data_finish;
    }
    public void setData_finish(ArrayList<Order> data_finish) {
        this.data_finish = data_finish;
    }
}
