package com.lanronia.sqlfocus.profiler;

import com.lanronia.sqlfocus.core.datamodeling.DataRequest;
import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.datamodeling.IDataModel;
import com.lanronia.sqlfocus.core.datamodeling.IDataRequest;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.ReportAbstractRequest;
import com.lanronia.sqlfocus.reporting.util.StatisticColorProvider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the profiler's chart request (the SQL Focus profiler UI, not part of this repository), which the
 * profiler hands to the report wizard: it asks the session for its CHART rows (time buckets with the average
 * active sessions of each wait class) and draws them as stacked bars in the statistics' colours. Its observers
 * get the list of images: the whole profile, then the selection when the isolations narrow it.
 */
public class ChartImageRequest extends ReportAbstractRequest {

    /** Height of the images; the report shows them 200 high at a 1.75 scale. */
    private static final int IMAGE_HEIGHT = 350;

    private List<BufferedImage> images;
    private int expectedImages;

    public ChartImageRequest(ISessionManager sessionManager, List<IIsolation> isolations) {
        super(sessionManager, DataRequestEnum.CHART, isolations);
    }

    @Override
    public boolean isChartRequest() {
        return true;
    }

    @Override
    public void createDataRequest() {
        boolean selection = isolations != null && !isolations.isEmpty();
        images = new ArrayList<BufferedImage>();
        expectedImages = selection ? 2 : 1;
        dispatch(null);
        if (selection) {
            dispatch(isolations);
        }
    }

    private void dispatch(List<IIsolation> chartIsolations) {
        DataRequest request = new DataRequest(this, false, DataRequestEnum.CHART);
        if (chartIsolations != null) {
            for (IIsolation isolation : chartIsolations) {
                request.addIsolation(isolation);
            }
        }
        request.addOrdering(IDataRequest.OrderingEnum.ASC, StatisticEnum.SAMPLE_TIME);
        getSessionManager().dispatchDataRequest(request);
    }

    @Override
    public synchronized void receive(IDataModel dataModel) {
        images.add(draw(dataModel.getResults()));
        if (images.size() == expectedImages) {
            setChanged();
            notifyObservers(images);
        }
    }

    private BufferedImage draw(Collection<IDataResult> buckets) {
        int width = Math.max(imageWidth, 1);
        BufferedImage image = new BufferedImage(width, IMAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, IMAGE_HEIGHT);
        double highest = 0;
        for (IDataResult bucket : buckets) {
            double total = 0;
            for (StatisticEnum stat : StatisticEnum.values()) {
                total += activity(bucket, stat);
            }
            highest = Math.max(highest, total);
        }
        if (!buckets.isEmpty() && highest > 0) {
            double barWidth = (double) width / buckets.size();
            int index = 0;
            for (IDataResult bucket : buckets) {
                int x = (int) (index * barWidth);
                int barPixels = Math.max((int) ((index + 1) * barWidth) - x, 1);
                int y = IMAGE_HEIGHT;
                for (StatisticEnum stat : StatisticEnum.values()) {
                    int height = (int) Math.round(activity(bucket, stat) * (IMAGE_HEIGHT - 10) / highest);
                    if (height > 0) {
                        y -= height;
                        g.setColor(StatisticColorProvider.getLightAWTColor(stat));
                        g.fillRect(x, y, barPixels, height);
                        g.setColor(StatisticColorProvider.getDarkAWTColor(stat));
                        g.drawLine(x, y, x + barPixels - 1, y);
                    }
                }
                index++;
            }
        }
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, width - 1, IMAGE_HEIGHT - 1);
        g.dispose();
        return image;
    }

    /**
     * @return the bucket's activity of a wait class that has a colour; 0 for any other statistic
     */
    private static double activity(IDataResult bucket, StatisticEnum stat) {
        Object value = bucket.getValue(stat);
        return value instanceof Double && StatisticColorProvider.getLightAWTColor(stat) != null ? (Double) value : 0;
    }
}
