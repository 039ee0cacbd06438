/*
 * Wraps a single word string. The protobuf constructor copies it from RecommendWord, and the empty
 * constructor leaves it null.
 */
package com.iflytek.corebusiness.model;

import com.iflytek.kuyin.service.entity.RecommendWordProtobuf;

import java.io.Serializable;

/**
 * 推荐词/高亮词
 */
public class Word implements Serializable {

    private static final long serialVersionUID = 1L;

    public String w;

    public Word() {
    }

    public Word(RecommendWordProtobuf.RecommendWord word) {
        w = word.getW();
    }
}
