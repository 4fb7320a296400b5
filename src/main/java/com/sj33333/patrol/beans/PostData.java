/*
 * Chainable builder of string key-value pairs over a HashMap, posted as an EventBus payload by
 * BluetoothUtils; getMap hands out the live map rather than a copy.
 */
package com.sj33333.patrol.beans;

import java.util.HashMap;
import java.util.Map;

public class PostData {

    Map<String, String> map= new HashMap<>();


    /**
     * Returns this so calls can be chained, as in new PostData().add("bluetooth", "").
     */
    public PostData add(String key, String value) {
        map.put(key, value);
        return this;
    }

    public boolean isEmpty(String key){
       return map.isEmpty();
    }

    public boolean isNull(String key){
        return map.get(key)==null;
    }

    public Map<String,String > getMap(){
        return map;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void clear(){
        map.clear();
    }
}
