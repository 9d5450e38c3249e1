/*
 * Holds pending requests keyed by a long id in a TreeMap, so iteration and eviction follow
 * ascending id order. Every method is synchronized on the instance, so a sender, a response reader
 * and a timeout scan can share one cache. Entries leave through takeEntry, removeEntry or
 * eviction; findExpired and listAll return copies without removing anything.
 */
package com.jalrovel.bailingniao.trade.service;

import com.jalrovel.bailingniao.trade.model.TaskEntry;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RequestCache {
    private TreeMap entries;
    private int maxSize;
    TaskEntry lastTaken;

    public RequestCache() {
        entries = new TreeMap();
        maxSize = 500;
    }

    public synchronized void addEntry(long requestId, TaskEntry entry) {
        // The cache holds at most 500 entries. When it is full the lowest id is dropped before the
        // put, even if requestId is already present and would only be replaced.
        if (entries.size() >= maxSize) {
            entries.remove(entries.firstKey());
        }
        entries.put(Long.valueOf(requestId), entry);

    }

    public synchronized TaskEntry takeEntry(long requestId) {
        // Returns null for an unknown id. The result is also kept in lastTaken.
        lastTaken = (TaskEntry) entries.get(Long.valueOf(requestId));
        entries.remove(Long.valueOf(requestId));
        return lastTaken;
    }

    public synchronized List findExpired() {
        List resultList = new ArrayList();
        for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            TaskEntry tid = (TaskEntry) entry.getValue();
            // An entry counts as expired more than 20000 ms after creation. Copying each pair lets
            // a caller remove entries after this lock is released.
            if (System.currentTimeMillis() - tid.getCreatedAt() > 20000) {
                resultList.add(new AbstractMap.SimpleEntry(entry.getKey(), entry.getValue()));
            }
        }
        return resultList;
    }


    public synchronized List listAll() {
        List resultList = new ArrayList();
        for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            TaskEntry tid = (TaskEntry) entry.getValue();
            resultList.add(new AbstractMap.SimpleEntry(entry.getKey(), entry.getValue()));
        }
        return resultList;
    }

    public synchronized void removeEntry(long requestId) {
        entries.remove(Long.valueOf(requestId));
    }
}
