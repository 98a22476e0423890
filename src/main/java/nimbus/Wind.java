/*
 * Holds one mouse-drawn path of cells, pushed in visiting order, and a life count. iterate does
 * nothing until complete, then walks from the newest cell back to the first, pairing each cell
 * with the one before it to move humidity, start rain and pass storms on, and finally lowers life
 * by one unless it is -1.
 */
package nimbus;

import java.util.ListIterator;
import java.util.Stack;

public class Wind {

    /* Properties */
    Stack<NodePanel> path = new Stack <NodePanel>();
    int life;
    NodePanel current = null;
    NodePanel next;
    boolean complete = false;
    
    public Wind(int life){
    	this.life = life;
    }
    public void add(NodePanel node){
    	path.push(node);
    }
    public NodePanel peek(){
    	return path.peek();
    }
    /* Methods */
    public int iterate() {
    	if (!complete) return -1;
    	ListIterator<NodePanel> nodes = path.listIterator(path.size());
    	if (nodes.hasPrevious())
    		current = nodes.previous();
        while(nodes.hasPrevious()){  	  
        	//carry humidity along the path
        	next = nodes.previous();
        	// Humidity flows from the earlier cell into the later one, capped at 100: next 50 and
        	// current 20 give a change of 10, leaving 40 and 30.
        	if (next.humidity > 5 && next.humidity > current.humidity){
        		float change = Math.min((next.humidity/5), 100 - current.humidity);
        		current.humidity += change;
        		next.humidity -= change;
        	}
        	//rain fall if levels above 60%
        	if (next.type == 2 && !current.hasStorm() && current.humidity > 60){
        		current.rain = new Storm();
        		current.rain.strength = 10;
        		current.humidity -=40;
        	}
        	//Storm
        	if (next.hasStorm()){
        		//add groundwater
        		next.setGroundWater(next.getGroundWater() + 8);
        		next.rain.strength = next.rain.strength-2;
        		next.temperature = next.temperature-5;
        		if (next.getHumidity() >= 60 && next.rain.strength <= 10){
        			next.rain.strength += next.getHumidity()/12;
        			if (next.rain.strength > 10)
        				next.rain.strength = 10;
        		}
        		// A storm that still has strength moves one cell toward the newest end; the walk
        		// heads the other way, so it moves only once per call.
        		if (next.rain.strength > 0)
        			current.rain = next.rain;
        		next.destroyStorm();
        	}        	
        	current = next;
        }
        
        if (this.life !=-1)this.life--;
        
        return this.life;
    }

}
