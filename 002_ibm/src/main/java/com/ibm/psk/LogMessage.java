package com.ibm.psk;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry for the log: the key of its text in the log message catalogues, its level
 * (0 = information, 1 = warning, 2 = error), the inserts for that text and the time the
 * entry was made. Logger hands it to every registered LogServiceProvider;
 * FileLogServiceProvider writes it to its files with writeObject.
 *
 * @psk
 */
public class LogMessage implements Serializable
{
    private static final long serialVersionUID = 1L;

    // Key of the message text (and, with "_help" appended, of its help text).
    private String m_key;

    // 0 = information, 1 = warning, 2 = error.
    private int m_level;

    // Inserts for the message text; null when the text is used as it stands.
    private Object[] m_inserts;

    // Time the entry was made.
    private Date m_date;

    /**
     * LogMessage(String, int)
     *
     * Creates an entry whose catalogue text has no inserts.
     *
     * @param key       Key of the message in the log message catalogues.
     * @param level     0 = information, 1 = warning, 2 = error.
     */
    public LogMessage(String key, int level)
    {
        this(key, level, null);
    }

    /**
     * LogMessage(String, int, Object[])
     *
     * Creates an entry whose catalogue text is a MessageFormat pattern filled with the inserts.
     *
     * @param key       Key of the message in the log message catalogues.
     * @param level     0 = information, 1 = warning, 2 = error.
     * @param inserts   Values for {0}, {1} ... of the text; null for none.
     */
    public LogMessage(String key, int level, Object[] inserts)
    {
        m_key = key;
        m_level = level;
        m_inserts = inserts;
        m_date = new Date();
    }

    /**
     * @return the key of the message text in the log message catalogues.
     */
    public String getKey()
    {
        return m_key;
    }

    /**
     * @return 0 = information, 1 = warning, 2 = error.
     */
    public int getLevel()
    {
        return m_level;
    }

    /**
     * @return the inserts for the message text, or null if the text has none.
     */
    public Object[] getInserts()
    {
        return m_inserts;
    }

    /**
     * @return the time the entry was made.
     */
    public Date getDate()
    {
        return m_date;
    }
}
