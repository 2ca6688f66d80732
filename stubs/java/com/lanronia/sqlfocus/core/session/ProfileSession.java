package com.lanronia.sqlfocus.core.session;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlfocus.core.SQLFocusCorePlugin;
import com.lanronia.sqlfocus.core.configuration.ServerMode;
import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.statistic.IStatistic;
import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the SQL Focus core stand-in (com.lanronia.sqlfocus.core.session): a profiling session recorded in a
 * profile file. The file holds the session's facts as KEY=value lines (DATA_SOURCE, PLATFORM, SERVER_TYPE,
 * SERVER_VERSION, SERVER_MODE, START_TIME, END_TIME) and then its rows, each as
 * "DATA_REQUEST_TYPE: STATISTIC=value | STATISTIC=value ...", every value typed by its statistic's data type;
 * date-times are written as yyyy-MM-dd HH:mm:ss. Lines starting with # are comments.
 */
public class ProfileSession implements ISession, ISessionMetadata {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"; //$NON-NLS-1$

    private final Map<String, String> facts = new HashMap<String, String>();
    private final Map<DataRequestEnum, List<Map<StatisticEnum, Object>>> rows = new EnumMap<DataRequestEnum, List<Map<StatisticEnum, Object>>>(
            DataRequestEnum.class);

    private ProfileSession() {
    }

    /**
     * Reads a profile.
     *
     * @throws IOException when the profile cannot be read or a line is not of the profile's form
     */
    public static ProfileSession read(Reader reader) throws IOException {
        ProfileSession session = new ProfileSession();
        BufferedReader lines = new BufferedReader(reader);
        String line;
        int number = 0;
        while ((line = lines.readLine()) != null) {
            number++;
            line = line.trim();
            try {
                if (line.matches("[A-Z_0-9]+:.*")) { //$NON-NLS-1$
                    session.addRow(line);
                } else if (!line.isEmpty() && !line.startsWith("#")) { //$NON-NLS-1$
                    int equals = line.indexOf('=');
                    session.facts.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
            } catch (RuntimeException | ParseException e) {
                throw new IOException("Line " + number + " of the profile: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return session;
    }

    private void addRow(String line) throws ParseException {
        int colon = line.indexOf(':');
        DataRequestEnum type = DataRequestEnum.valueOf(line.substring(0, colon));
        IStatisticProvider provider = SQLFocusCorePlugin.getDefault().getStatisticProvider(getServerType(), getServerVersion());
        Map<StatisticEnum, Object> row = new EnumMap<StatisticEnum, Object>(StatisticEnum.class);
        for (String pair : line.substring(colon + 1).split("\\|")) { //$NON-NLS-1$
            int equals = pair.indexOf('=');
            StatisticEnum statEnum = StatisticEnum.valueOf(pair.substring(0, equals).trim());
            IStatistic statistic = provider.getStatistic(statEnum);
            if (statistic == null) {
                throw new IllegalArgumentException("no statistic " + statEnum + " on " + getServerType()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            row.put(statEnum, parse(statistic, pair.substring(equals + 1).trim()));
        }
        List<Map<StatisticEnum, Object>> typeRows = rows.get(type);
        if (typeRows == null) {
            typeRows = new ArrayList<Map<StatisticEnum, Object>>();
            rows.put(type, typeRows);
        }
        typeRows.add(row);
    }

    private static Object parse(IStatistic statistic, String text) throws ParseException {
        switch (statistic.getType()) {
        case DATETIME:
            return new SimpleDateFormat(DATE_FORMAT).parse(text).getTime();
        case NUMBER:
        case BIGINT:
        case INTERVAL:
            return Long.valueOf(text);
        case FLOAT:
            return Double.valueOf(text);
        default:
            return text;
        }
    }

    /**
     * @return the rows that answer requests of that type, in the order of the profile
     */
    public List<Map<StatisticEnum, Object>> getRows(DataRequestEnum type) {
        List<Map<StatisticEnum, Object>> typeRows = rows.get(type);
        return typeRows == null ? Collections.<Map<StatisticEnum, Object>> emptyList() : typeRows;
    }

    @Override
    public ISessionMetadata getMetadata() {
        return this;
    }

    @Override
    public String getDataSourceName() {
        return facts.get("DATA_SOURCE"); //$NON-NLS-1$
    }

    @Override
    public String getPlatform() {
        return facts.get("PLATFORM"); //$NON-NLS-1$
    }

    @Override
    public EnumServerType getServerType() {
        return EnumServerType.valueOf(facts.get("SERVER_TYPE")); //$NON-NLS-1$
    }

    @Override
    public ServerVersion getServerVersion() {
        return new ServerVersion(facts.get("SERVER_VERSION")); //$NON-NLS-1$
    }

    @Override
    public ServerMode getServerMode() {
        return ServerMode.valueOf(facts.get("SERVER_MODE")); //$NON-NLS-1$
    }

    @Override
    public long getStartTime() {
        return time("START_TIME"); //$NON-NLS-1$
    }

    @Override
    public long getEndTime() {
        return time("END_TIME"); //$NON-NLS-1$
    }

    private long time(String fact) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(facts.get(fact)).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
