package nimbus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * One cell of the map. Wind reads and changes its state; the cell paints it.
 */
public class NodePanel extends JPanel {

    /* Properties */
    int humidity;
    int temperature;
    int groundWater;
    /**
     * 0 ocean, 1 land, 2 mountain (Wind makes rain past it), 4 a fourth kind.
     */
    int type;
    /**
     * The storm over this cell, or null.
     */
    Storm rain;

    public NodePanel(int humidity, int temperature, int groundWater, int size, boolean storm, int type){
    	this.humidity = humidity;
    	this.temperature = temperature;
    	this.groundWater = groundWater;
    	this.type = type;
    	if (storm){
    		rain = new Storm();
    		rain.strength = 10;
    	}
    	setPreferredSize(new Dimension(size, size));
    	if (type == 0) setBackground(new Color(70, 130, 200));
    	else if (type == 1) setBackground(new Color(120, 180, 90));
    	else if (type == 2) setBackground(new Color(150, 140, 130));
    	else setBackground(new Color(220, 200, 120));
    }
    /* Methods */
    public int getHumidity(){
    	return humidity;
    }
    public int getGroundWater(){
    	return groundWater;
    }
    public void setGroundWater(int groundWater){
    	this.groundWater = groundWater;
    }
    public boolean hasStorm(){
    	return rain != null;
    }
    /**
     * Drops the storm from this cell and leaves the Storm itself as it is, since Wind may have
     * handed it on to the next cell.
     */
    public void destroyStorm(){
    	rain = null;
    }

    @Override
    protected void paintComponent(Graphics g){
    	super.paintComponent(g);
    	g.setColor(Color.BLACK);
    	g.drawString("H " + humidity, 3, 11);
    	g.drawString("T " + temperature, 3, 22);
    	g.drawString("G " + groundWater, 3, 33);
    	if (hasStorm()){
    		g.setColor(Color.WHITE);
    		g.drawString("S " + rain.strength, 3, 44);
    	}
    }
}
