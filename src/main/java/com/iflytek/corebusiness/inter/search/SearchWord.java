/*
 * Turns a server associate-word message into a search suggestion and decides which text is sent as
 * the query. Singer suggestions send the singer, plain suggestions send the word, and singer-song
 * suggestions send a "singer song" or "song singer" pair, ordered by which part matches the user's
 * input. Highlight words from the message are copied into hlws as Word objects.
 */
package com.iflytek.corebusiness.inter.search;

import com.iflytek.corebusiness.model.Word;
import com.iflytek.kuyin.service.entity.AssociateWordProtobuf;
import com.iflytek.kuyin.service.entity.RecommendWordProtobuf;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchWord implements Serializable {
  private static final long serialVersionUID = -2339910933244659642L;
  public static final int TYPE_ASSOCIATE_WORD = 2;
  public static final int TYPE_ASSOCIATE_SINGER = 1;
  public static final int TYPE_ASSOCIATE_SINGER_SONG = 3;

  public int type;
  public String w;//下拉联想词
  public String song;//热词所属歌曲
  public String sg;//热词所属歌手
  public String searchWord;//搜索时传递的热词
  public List<Word> hlws;

  public SearchWord() {
  }

  public SearchWord(int type, String word, String song, String singer, String searchWord) {
    this.type = type;
    this.w = word;
    this.song = song;
    this.sg = singer;
    this.searchWord = searchWord;
  }

  //TYPE_ASSOCIATE_SINGER_SONG时，优先传递匹配关键字的歌曲、歌手，优先级歌手名、歌曲名、默认歌手名
  public SearchWord(AssociateWordProtobuf.AssociateWord associateWord, int assType, String input) {
    this.w = associateWord.getW();
    this.song = associateWord.getSong();
    this.sg = associateWord.getSg();

    // An assType other than 1, 2 or 3 leaves type at 0 and searchWord null.
    if (assType == TYPE_ASSOCIATE_SINGER) {
      type = TYPE_ASSOCIATE_SINGER;
      searchWord = sg;
    } else if (assType == TYPE_ASSOCIATE_SINGER_SONG) {
      type = TYPE_ASSOCIATE_SINGER_SONG;
      handleSong(input);
    } else if (assType == TYPE_ASSOCIATE_WORD) {
      type = TYPE_ASSOCIATE_WORD;
      searchWord = w;
    }

    // After this constructor hlws is a non-null list, empty when the message has no highlight
    // words. The no-arg constructor leaves it null.
    hlws = new ArrayList<>();
    List<RecommendWordProtobuf.RecommendWord> recommendWords = associateWord.getHlwsList();
    if (ListUtils.isNotEmpty(recommendWords)) {
      for (RecommendWordProtobuf.RecommendWord recommendWord : recommendWords) {
        hlws.add(new Word(recommendWord));
      }
    }
  }

  /**
   * Checks run in order: exact singer, exact song, singer contains input, song contains input,
   * then singer-first as the fallback. With sg "Jay Chou", song "Sunny" and input "Jay", the third
   * check gives "Jay Chou Sunny". With input "Sunny", the second gives "Sunny Jay Chou".
   */
  private void handleSong(String input) {
    if (StringUtil.isNotEmpty(input)) {
      if (StringUtil.isNotEmpty(sg) && sg.equals(input)) {
        searchWord = getSearchWord(true);
      } else if (StringUtil.isNotEmpty(song) && song.equals(input)) {
        searchWord = getSearchWord(false);
      } else if (StringUtil.isNotEmpty(sg) && sg.contains(input)) {
        searchWord = getSearchWord(true);
      } else if (StringUtil.isNotEmpty(song) && song.contains(input)) {
        searchWord = getSearchWord(false);
      } else {
        searchWord = getSearchWord(true);
      }
    } else {
      searchWord = getSearchWord(true);
    }
  }

  /**
   * Joins the two parts with one space, singer first when isSingerFirst is true.
   */
  private String getSearchWord(boolean isSingerFirst) {
    if (isSingerFirst) {
      return sg + " " + song;
    } else {
      return song + " " + sg;
    }
  }
}
