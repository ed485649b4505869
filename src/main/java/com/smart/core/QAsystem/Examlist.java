/*
 * Models an exam list response: the fields inherited from BaseInfo, including the status read by
 * ExamlistFragment, plus a list of exam entries. Each entry carries an id, a name, a picture URL,
 * a question count and three long time values, all through plain getters and setters.
 */
package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class Examlist extends BaseInfo
{
  /**
   * Stays null until setData is called; ExamlistFragment passes this value straight to addAll when
   * the status is 1.
   */
  private List<Examlistinfo> data;

  public List<Examlistinfo> getData()
  {
    return data;
  }

  public void setData( List<Examlistinfo> data )
  {
    this.data = data;
  }

  /**
   * A non-static inner class, so every instance is tied to an enclosing Examlist.
   */
  public class Examlistinfo
  {
    private long addtime;
    private String defaultpic;
    private long endtime;
    private int id;
    private long limittime;
    private String name;
    /**
     * ExamlistFragment puts this count into the "send_int_string" extra when an exam is tapped.
     */
    private int subjectnum;

    public long getAddtime()
    {
      return addtime;
    }

    public String getDefaultpic()
    {
      return defaultpic;
    }

    public long getEndtime()
    {
      return endtime;
    }

    public int getId()
    {
      return id;
    }

    public long getLimittime()
    {
      return limittime;
    }

    public String getName()
    {
      return name;
    }

    public int getSubjectnum()
    {
      return subjectnum;
    }

    public void setAddtime(long addtime)
    {
      this.addtime = addtime;
    }

    public void setDefaultpic( String defaultpic )
    {
      this.defaultpic = defaultpic;
    }

    public void setEndtime( long endtime )
    {
      this.endtime = endtime;
    }

    public void setId( int id )
    {
      this.id = id;
    }

    public void setLimittime( long limittime )
    {
      this.limittime = limittime;
    }

    public void setName( String name )
    {
      this.name = name;
    }

    public void setSubjectnum( int subjectnum )
    {
      this.subjectnum = subjectnum;
    }
  }
}
